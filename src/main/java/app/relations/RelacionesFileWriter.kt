/*
 * Writes the values, each as a Double, to a new file under a GarrevanAndroid folder in the app's
 * external files directory, and reports success. The file name uses the current time in
 * milliseconds. Any exception, such as a non-number value or a null directory, is logged and
 * yields false.
 */
package app.relations

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.LinkedList
import mx.com.garrevan.services.RelacionesService

class RelacionesFileWriter
{
    fun writeValues( list: LinkedList<*>, service: RelacionesService ) : Boolean {

        try {

            val result = StringBuilder()
            // Carriage returns go only between values, so 3 and 4.5 give "3.0\r4.5".
            list.forEachIndexed { index, value ->
                result.append( ( value as Number ).toDouble() )
                    .append( if ( index != list.size-1 ) "\r" else "" )
            }

            val newDir = File( "${ File( service.getExternalFilesDir( null )!!.absolutePath ) }/GarrevanAndroid" )
            newDir.mkdirs()

            val file = File( newDir,  "Garrevan_Relaciones_${ System.currentTimeMillis() }.txt" )
            file.createNewFile()

            val fileOutputStream = FileOutputStream( file )
            OutputStreamWriter( fileOutputStream ).use { writer ->
                writer.write( result.toString() )
                writer.flush()
            }

            return true

        } catch ( e: Exception ) {
            Log.e( "RelacionesService", "Error", e )
            return false
        }
    }
}
