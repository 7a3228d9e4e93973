package usecase

import dao.DtcDao
import java.util.Locale
import repository.DatabaseRepository

/**
 * Looks a generic code up in general.db (table dtcs) and returns its description in the device
 * language, or "" when the library has no such code.
 */
class SearchDtcDescriptionUseCase(@JvmField val repository: DatabaseRepository) {
    suspend operator fun invoke(code: String): String {
        val dtc = (repository.dao as DtcDao).getDtc(code.trim().uppercase(Locale.ROOT)) ?: return ""
        // Same language test as the rest of the app: Spanish text when the language name has "es".
        val text = if (Locale.getDefault().displayLanguage.contains("es")) dtc.descripcionEs else dtc.descripcionEn
        return text ?: dtc.descripcionEs ?: ""
    }
}
