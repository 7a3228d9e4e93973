/*
 * Runs one of two jobs on a copy of the service's pending values, chosen by case. Case 0 saves
 * them to a file on the IO dispatcher and shows a toast saying whether the save worked. Any other
 * case hands them to PowerCalcContinuation on the IO dispatcher and broadcasts the result as a
 * Message with what 1000. After each IO step, withContext returns to the caller's context.
 */
package app.relations

import android.os.Message
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mx.com.garrevan.R
import mx.com.garrevan.services.RelacionesService

class RelacionesActionTask( val case: Int, val service: RelacionesService )
{
    suspend fun run()
    {
        when ( case )
        {
            0 -> {

                // A copy, so the IO thread never reads the list the replies keep appending to.
                val values = java.util.LinkedList( service.pendingMessages )
                val saved = withContext( Dispatchers.IO ) {
                    RelacionesFileWriter().writeValues( values, service )
                }

                Toast.makeText( service.applicationContext,
                    if ( saved ) service.getString( R.string.eficiencia_guardado ) else service.getString( R.string.eficiencia_descartar ),
                    Toast.LENGTH_SHORT ).show()
            }
            else -> {

                // Copied for the same reason as in case 0, before the work moves to the IO
                // dispatcher.
                val values = java.util.LinkedList( service.pendingMessages )
                val result = withContext( Dispatchers.IO ) { PowerCalcContinuation( values, null, 1 ).invokeSuspend( Unit ) }

                val message = Message()
                message.what = 1000
                message.obj = result

                RelacionesService.broadcastMessage( service, message )
            }
        }
    }
}
