/*
 * Builds a pre-verification report from fragment arguments: a readiness response string in
 * monitorsData, plus lists of current DTC codes and their descriptions. onCreateView first sets
 * per-region flags from the "region" argument. It then pads the response and parses the four bytes
 * after "4101", and runs checkMonitor over bit masks of those bytes. checkMonitor returns a code
 * from 0 to 2 and can also clear allPassed, so every checkMonitor call has to run before allPassed
 * picks the approved or rejected banner. setMonitorState then turns each code into a row's text
 * and colours, and the MIL bit picks the icon.
 */
package mx.com.garrevan

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import kotlin.experimental.and
import app.databinding.DiagnosticReportBase as FragmentPreverificacionBinding

/**
 * @Modulo: Preverificacion
 * @Funcion: Muestra un reporte previo de las condiciones del vehiculo.
 */
class PreverificacionFragment : Fragment() {
    /**
     * Both this and activity are set in onAttach, which throws ClassCastException if the host is
     * not an AppCompatActivity.
     */
    private lateinit var context: Context
    private lateinit var activity: AppCompatActivity
    private lateinit var binding: FragmentPreverificacionBinding
    private lateinit var dtcCodes : ArrayList<String>
    private lateinit var dtcDescriptions: HashMap<String, List<String>>
    /**
     * Set only from bit 7 of the first data byte; it stays false otherwise.
     */
    private var milOn = false
    /**
     * The result fields hold checkMonitor codes (0, 1 or 2), which setMonitorState shows as the
     * pv_mon_no_soportado, pv_mon_no_terminado and pv_mon_terminado strings.
     */
    private var misfireResult = 0
    private var fuelResult = 0
    private var comprehensiveResult = 0
    /**
     * True when bit 0x08 of the second data byte is set. It selects which group of result fields
     * gets filled and which row titles are shown.
     */
    private var extendedMonitors = false
    private var catEfResult = 0
    private var catHeResult = 0
    private var evapResult = 0
    private var airSecResult = 0
    private var acResult = 0
    private var o2Result = 0
    private var o2HeResult = 0
    private var egrResult = 0
    /**
     * Filled only when extendedMonitors is true, and the non-extended fields stay 0 in that case;
     * acResult is the one field both branches set.
     */
    private var extendedCatEfResult = 0
    private var extendedCatHeResult = 0
    private var extendedEvapResult = 0
    private var extendedAirSecResult = 0
    private var extendedO2Result = 0
    private var extendedO2HeResult = 0
    /**
     * Starts true and is only ever cleared: by a non-empty DTC list while hasDtcList is true, or
     * inside checkMonitor.
     */
    private var allPassed = true
    /**
     * These values stand when the region argument is null or matches no branch in onCreateView.
     * They are passed to checkMonitor as its last two arguments and to setMonitorState as enabled.
     */
    private var misfireEnabled = true
    private var misfireSupported = true
    private var fuelEnabled = true
    private var fuelSupported = true
    private var comprehensiveEnabled = true
    private var comprehensiveSupported = true
    private var catEfSupported = true
    private var catEfEnabled = true
    private var o2Supported = true
    private var o2Enabled = true
    private var hasDtcList = true

    /** The host activity, as the options menu (MenuDispatcher 8) reads it. */
    val hostActivity: AppCompatActivity? get() = activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as AppCompatActivity
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is registered disabled (false), so it does not handle back presses unless
        // it is enabled; it is tied to this fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(false){
            override fun handleOnBackPressed() {
                activity.supportActionBar?.setTitle(R.string.prever_titulo)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_preverificacion, container, false)

        //ActionBar
        activity.supportActionBar?.setTitle(R.string.prever_titulo)

        //Region para definir si hay elementos que no se encuentran soportados por el vehiculo.
        when (requireArguments().getString("region")) {
            "EDOMX", "FED" -> {
                //Todos deben detectarse...
                misfireEnabled = true
                misfireSupported = true
                fuelEnabled = true
                fuelSupported = true
                comprehensiveEnabled = true
                comprehensiveSupported = true
                catEfSupported = true
                catEfEnabled = true
                o2Supported = true
                o2Enabled = true
                hasDtcList = true
            }

            "CDMX" -> {
                //solo -> O2 y Cat. no deberian detectarse
                misfireEnabled = true
                misfireSupported = true
                fuelEnabled = true
                fuelSupported = true
                comprehensiveEnabled = true
                comprehensiveSupported = true
                // With catEfSupported and o2Supported false, those monitors no longer clear
                // allPassed when their bits are set in both bytes 2 and 3. A clear bit in byte 2
                // still clears it, because the Enabled flags stay true, and their rows are shown
                // with enabled false.
                catEfSupported = false
                catEfEnabled = true
                o2Supported = false
                o2Enabled = true
                hasDtcList = true
            }
        }

        val problemList = binding.dtcList
        // The !! throws if monitorsData is missing; dtcAData and dtcADesc may still be null at
        // this point until checkNotNull below.
        val monitorsData = StringBuilder(requireArguments().getString("monitorsData")!!)
        val dtcAData = requireArguments().getStringArrayList("dtcAData")
        val dtcADesc = requireArguments().getStringArrayList("dtcADesc")

        //Check if can spot 4101 on Receive.
        if(!monitorsData.toString().contains("4101")) {
            // With no 4101 in the text, the buffer is replaced so that all four parsed bytes are
            // 0.
            monitorsData.setLength(0)
            monitorsData.append("410100000000")
        }
        //Fill with "Zeros" if necessary
        val initM = monitorsData.indexOf("4101") + "4101".length
        if(monitorsData.substring(initM).length < 8) {
            for(i in 0 until (8 - monitorsData.substring(initM).length)) {
                monitorsData.append("0")
            }
        }
        //Get an Array of the 4 bytes on Received String (starting after 4101) [0][1][2][3].
        val init = monitorsData.indexOf("4101") + "4101".length
        // Exactly eight hex characters after the first 4101 are taken; anything past them is
        // ignored.
        val end = monitorsData.indexOf("4101") + "4101".length + 8
        val str = monitorsData.substring(init, end)

        // Each pair of characters becomes one byte, and a non-hex character counts as 0. Example:
        // "81" gives (8 shl 4) + 1 = 129, stored as the byte -127.
        val bytes = ByteArray(str.length / 2)
        for(i in str.indices step 2) {
            bytes[i / 2] = (((str[i].digitToIntOrNull(16) ?: 0) shl 4) + (str[i + 1].digitToIntOrNull(16) ?: 0)).toByte()
        }
        //MIL is define by bit-7 on byte-0
        if ((bytes[0] and 0x80.toByte()).toInt() == -128) milOn = true
        //Will be approved, if there are no listed DTCs
        if (hasDtcList && checkNotNull(dtcAData).isNotEmpty()) allPassed = false
        //Check Monitors by "FLAGS".
        misfireResult = checkMonitor(1.toByte(), 16.toByte(), bytes[1], bytes[1], misfireEnabled, misfireSupported)      //Misfire: 10000 + 00000001 = 10001
        fuelResult = checkMonitor(2.toByte(), 32.toByte(), bytes[1], bytes[1], fuelEnabled, fuelSupported)
        comprehensiveResult = checkMonitor(4.toByte(), 64.toByte(), bytes[1], bytes[1], comprehensiveEnabled, comprehensiveSupported)
        //Check if Individual monitors will follow
        if ((bytes[1] and 0x08.toByte()).toInt() == 8) extendedMonitors = true
        //Check Monitors (if they're supported or not)
        if(!extendedMonitors) {
            // Each monitor tests the same bit in byte 2 first and in byte 3 second. Example: byte
            // 2 = 0x01 and byte 3 = 0x00 gives catEfResult 2.
            catEfResult = checkMonitor(1.toByte(), 1.toByte(), bytes[2], bytes[3], catEfSupported, catEfEnabled)
            catHeResult = checkMonitor(2.toByte(), 2.toByte(), bytes[2], bytes[3], false, false)
            evapResult = checkMonitor(4.toByte(), 4.toByte(), bytes[2], bytes[3], false, false)
            airSecResult = checkMonitor(8.toByte(), 8.toByte(), bytes[2], bytes[3], false, false)
            acResult = checkMonitor(16.toByte(), 16.toByte(), bytes[2], bytes[3], false, false)
            o2Result = checkMonitor(32.toByte(), 32.toByte(), bytes[2], bytes[3], o2Supported, o2Enabled)
            o2HeResult = checkMonitor(64.toByte(), 64.toByte(), bytes[2], bytes[3], false, false)
            // The mask -128 is bit 0x80 written as a signed Byte.
            egrResult = checkMonitor((-128).toByte(), (-128).toByte(), bytes[2], bytes[3], false, false)
        } else {
            // The extended masks skip the value 4, so that bit of bytes 2 and 3 is not read in
            // this branch, and every call passes false for both fail flags.
            extendedCatEfResult = checkMonitor(1.toByte(), 1.toByte(), bytes[2], bytes[3], false, false)
            extendedCatHeResult = checkMonitor(2.toByte(), 2.toByte(), bytes[2], bytes[3], false, false)
            extendedEvapResult = checkMonitor(8.toByte(), 8.toByte(), bytes[2], bytes[3], false, false)
            acResult = checkMonitor(16.toByte(), 16.toByte(), bytes[2], bytes[3], false, false)
            extendedAirSecResult = checkMonitor(32.toByte(), 32.toByte(), bytes[2], bytes[3], false, false)
            extendedO2Result = checkMonitor(64.toByte(), 64.toByte(), bytes[2], bytes[3], false, false)
            extendedO2HeResult = checkMonitor((-128).toByte(), (-128).toByte(), bytes[2], bytes[3], false, false)
        }
        // With no codes, dtcCodes gets one placeholder entry. The loop below iterates over
        // dtcAData, so the placeholder gets no entry in dtcDescriptions.
        dtcCodes = ArrayList()
        dtcDescriptions = HashMap()
        val dtcListDesc = arrayListOf<String>()
        if (checkNotNull(dtcAData).isEmpty()) {
            dtcCodes.add(getString(R.string.pv_dtc_no_actuales))
            dtcListDesc.add("")
        } else {
            dtcCodes.addAll(dtcAData)
            dtcListDesc.addAll(checkNotNull(dtcADesc))
        }
        //Agregar a cada código su respectiva descripción.
        for (i in dtcAData.indices) {
            val contentS = ArrayList<String>()
            if(dtcListDesc.isNotEmpty()) contentS.add(dtcListDesc[i])
            //Add it to List
            dtcDescriptions[dtcCodes[i]] = contentS
        }
        problemList.setAdapter(DtcExpandableListAdapter(context, dtcCodes, dtcDescriptions))

        //Screen-Sizes
        val screenSize = when((activity as MainActivity).resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> "SMALL"
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> "NORMAL"
            Configuration.SCREENLAYOUT_SIZE_LARGE -> "LARGE"
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> "XLARGE"
            else -> "UNKNOWN"
        }
        //Screen-Size
        val displayMetrics = resources.displayMetrics
        //Views
        val mil = binding.mil
        val txtAprobado = binding.txtAprobado
        //Fetching individual measurements
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        //Define params and sizes
        txtAprobado.layoutParams.width = (width * 0.8).toInt()
        var pAprobado = (height * 0.47).toInt()

        //Agregar comparacion de pantallas para asignar width's a los TextViews.
        if(screenSize.contentEquals("LARGE") || screenSize.contentEquals("XLARGE")) {
            // tableMonitors is nullable in the binding, and the !! throws if it is absent from the
            // inflated layout.
            binding.tableMonitors!!.layoutParams.width = (width * 0.72).toInt()
            pAprobado = (height * 0.52).toInt()
            txtAprobado.layoutParams.width = (width * 0.85).toInt()
        }
        val pAprobadoLayoutParams = binding.Scroll1.layoutParams
        pAprobadoLayoutParams.height = pAprobado

        if(allPassed) {
            txtAprobado.setText(R.string.pv_res_aprovado)
            txtAprobado.setBackgroundResource(android.R.color.holo_green_dark)
        } else {
            txtAprobado.setText(R.string.pv_res_no_aprobado)
            txtAprobado.setBackgroundResource(android.R.color.holo_red_dark)
        }
        if (milOn) mil.setImageResource(R.drawable.icon_mil_on) else mil.setImageResource(R.drawable.icon_mil_off)
        // The extended branch passes enabled false for every row, so every title is greyed, and a
        // result of 0 greys the state cell as well.
        if (!extendedMonitors) {
            //Set monitors
            setMonitorState(binding.missfireTitle, binding.missfireState, misfireResult, misfireEnabled)
            setMonitorState(binding.fuelTitle, binding.fuelState, fuelResult, fuelEnabled)
            setMonitorState(binding.comprehensiveTitle, binding.comprehensiveState, comprehensiveResult, comprehensiveEnabled)
            setMonitorState(binding.catEfTitle, binding.catEfState, catEfResult, catEfSupported)
            setMonitorState(binding.catHeTitle, binding.catHeState, catHeResult, false)
            setMonitorState(binding.evapTitle, binding.evapState, evapResult, false)
            setMonitorState(binding.airSecTitle, binding.airSecState, airSecResult, false)
            setMonitorState(binding.acTitle, binding.acSatate, acResult, false)
            setMonitorState(binding.o2Title, binding.o2State, o2Result, o2Supported)
            setMonitorState(binding.o2HeTitle, binding.o2HeState, o2HeResult, false)
            setMonitorState(binding.egrTitle, binding.egrState, egrResult, false)
        } else {
            //Set monitors
            setMonitorState(binding.missfireTitle, binding.missfireState, misfireResult, false)
            setMonitorState(binding.fuelTitle, binding.fuelState, fuelResult, false)
            setMonitorState(binding.comprehensiveTitle, binding.comprehensiveState, comprehensiveResult, false)
            setMonitorState(binding.catEfTitle, binding.catEfState, extendedCatEfResult, false)
            // Only the rows retitled in this branch change their labels; the misfire, fuel,
            // comprehensive and AC rows keep their layout titles.
            binding.catEfTitle.setText(R.string.pv_mon_hc_cat)
            setMonitorState(binding.catHeTitle, binding.catHeState, extendedCatHeResult, false)
            binding.catHeTitle.setText(R.string.pv_mon_n_cat)
            setMonitorState(binding.evapTitle, binding.evapState, extendedEvapResult, false)
            binding.evapTitle.setText(R.string.pv_mon_boost)
            setMonitorState(binding.airSecTitle, binding.airSecState, extendedAirSecResult, false)
            binding.airSecTitle.setText(R.string.pv_mon_egs)
            setMonitorState(binding.acTitle, binding.acSatate, acResult, false)
            setMonitorState(binding.o2Title, binding.o2State, extendedO2Result, false)
            binding.o2Title.setText(R.string.pv_mon_pm_filter)
            setMonitorState(binding.o2HeTitle, binding.o2HeState, extendedO2HeResult, false)
            binding.o2HeTitle.setText(R.string.pv_mon_egr_vvt)
            //Set all non-standard valued to empty String.
            binding.egrTitle.text = ""
            binding.egrState.text = ""
        }
        return binding.root
    }
    /**
     * The provider is tied to viewLifecycleOwner, so it is removed when the fragment's view is
     * destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) { requireActivity().addMenuProvider(MenuDispatcher(8, this), viewLifecycleOwner) }

    /**
     * Returns 0 when data1 does not hold every bit of mask1, 1 when data1 holds mask1 and data2
     * holds mask2, and 2 otherwise. Code 1 clears allPassed only if failOnSet is true, code 0 only
     * if failOnClear is true, and code 2 never does.
     */
    private fun checkMonitor(mask1: Byte, mask2: Byte, data1: Byte, data2: Byte, failOnSet: Boolean, failOnClear: Boolean): Int {
        return if ((data1 and mask1).toInt() == mask1.toInt()) {
            if ((data2 and mask2).toInt() == mask2.toInt()) {
                if (failOnSet) allPassed = false
                1
            } else 2
        } else {
            if (failOnClear) allPassed = false
            0
        }
    }

    companion object {
        /**
         * A result other than 0 to 2 leaves both views unchanged. enabled affects only colours:
         * for 0 it picks darker_yellow over grey for the state cell, and when false it greys the
         * title.
         */
        private fun setMonitorState(monitor: TextView, monitorResult: TextView, result: Int, enabled: Boolean) {
            when (result) {
                0 -> {
                    monitorResult.setText(R.string.pv_mon_no_soportado)
                    if (enabled) monitorResult.setBackgroundResource(R.color.darker_yellow) else {
                        monitorResult.setBackgroundResource(android.R.color.darker_gray)
                        monitor.setBackgroundResource(android.R.color.darker_gray)
                    }
                }

                1 -> {
                    monitorResult.setText(R.string.pv_mon_no_terminado)
                    monitorResult.setBackgroundResource(android.R.color.holo_red_dark)
                    if (!enabled) monitor.setBackgroundResource(android.R.color.darker_gray)
                }

                2 -> {
                    monitorResult.setText(R.string.pv_mon_terminado)
                    monitorResult.setBackgroundResource(android.R.color.holo_green_dark)
                    if (!enabled) monitor.setBackgroundResource(android.R.color.darker_gray)
                }
            }
        }
    }
}
