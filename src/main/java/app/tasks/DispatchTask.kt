package app.tasks

import android.app.Activity
import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import mx.com.garrevan.MainActivity
import mx.com.garrevan.ui.GraficasFragment2
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * obj is cast to a different type in each method, so the caller must pass the type that the
 * invoked method expects. case selects the branch in c().
 *
 * Only the app's own callbacks are built: the Bluetooth-enable result (onActivityResult) and the
 * graph screen's insets (onApplyWindowInsets). The fragment-result relay and the
 * datatransport / InputConnectionCompat / fragment-transition bodies R8 merged into this class
 * (b, c, sendRequest, commitContent, onCancel) are library code no app screen uses: they are left
 * out of the build in the comments below.
 */
class DispatchTask( val case: Int, val obj: Any )
    : OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult>
{
    override fun onActivityResult( o: ActivityResult ) {

        val context = obj as MainActivity

        val result = o

        // Only RESULT_OK and RESULT_CANCELED are handled; any other code is ignored. Cancel shows
        // the "sinBluetooth" exit message.
        when ( result.resultCode ) {
            Activity.RESULT_OK -> Log.d( "MainActivity", "Bluetooth turned on" )
            Activity.RESULT_CANCELED -> {
                Log.d( "MainActivity", "Bluetooth not turned on. Canceled." )
                MainActivity.MensajeSalir().show( context.supportFragmentManager, "sinBluetooth" )
            }
        }
    }

    /*
    override fun b( str: String?, bundle: Bundle? ) {
        ( obj as mx.com.garrevan.ResultHandler ).onResult( str, bundle )
    }

    override fun c(): Any? {

        return when ( case )
        {
            7 -> {

                val dbClient = obj as q3.i_2

                val metricsBuilder = b0.g_2( 6 )
                metricsBuilder.b = null
                metricsBuilder.d = ArrayList<Any?>()
                metricsBuilder.c = null
                metricsBuilder.e = ""
                val metricsMap = HashMap<Any?, Any?>()

                val eventStore = dbClient.a()
                eventStore.beginTransaction()

                // setTransactionSuccessful runs only after the read succeeds. The finally block
                // always ends the transaction, so a failing read leaves nothing committed.
                val metrics = try {
                    val loaded = q3.i_2.t(
                        eventStore.rawQuery( "SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>() ),
                        o3.a_2( dbClient, metricsMap, metricsBuilder, 3 ) ) as m3.a_2
                    eventStore.setTransactionSuccessful()
                    loaded
                } finally {
                    eventStore.endTransaction()
                }

                metrics
            }
            8 -> {

                val dbClient = obj as q3.i_2

                val timeSinceLastWindowMs = dbClient.d.c() - dbClient.f.d

                dbClient.g( q3.f_2( dbClient, timeSinceLastWindowMs ) ) as Int
            }
            9 -> {

                val eventStore = ( obj as p3.j_2 ).i as q3.i_2
                val eventStore2 = eventStore.a()
                eventStore2.beginTransaction()

                // The delete and the timestamp update share one transaction, so they commit
                // together or not at all.
                try {
                    eventStore2.compileStatement( "DELETE FROM log_event_dropped" ).execute()
                    eventStore2.compileStatement( "UPDATE global_log_event_state SET last_metrics_upload_ms=${ eventStore.d.c() }" ).execute()
                    eventStore2.setTransactionSuccessful()
                } finally {
                    eventStore2.endTransaction()
                }

                null
            }
            else -> {

                val backend = obj as b0.g_2

                val eventStore = ( backend.c as q3.i_2 ).a()
                eventStore.beginTransaction()

                // DISTINCT returns each context once even when it has many events. Contexts with
                // no events are not returned.
                val rawQuery = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id"

                val contexts = try {

                    val contexts: MutableList<j3.i_2> = ArrayList()
                    eventStore.rawQuery( rawQuery, arrayOf<String>() ).use {
                        while ( it.moveToNext() ) {
                            val context = j3.i_2.a()
                            context.L( it.getString( 1 ) )
                            context.f = t3.a_2.b( it.getInt( 2 ) )
                            // A null extras column stays null and is not decoded.
                            context.e =  it.getString( 3 )?.run { Base64.decode( this, 0 ) }
                            contexts.add( context.m() )
                        }
                    }

                    eventStore.setTransactionSuccessful()
                    contexts

                } finally {
                    eventStore.endTransaction()
                }

                // J runs after the transaction has ended, so the database is not held in a
                // transaction during these calls.
                contexts.forEach { ( backend.d as b5.g_2 ).J( it, 1, false ) }

                null
            }
        }
    }

    @Throws( IOException::class )
    fun sendRequest( backend: b5.g_2 ): h3.b_2 {

        val request = obj as h3.c_2

        val url = backend.d as URL

        val requestTag = a.a_2.V( "CctTransportBackend" )
        if ( Log.isLoggable( requestTag, Log.INFO ) ) Log.i( requestTag, String.format( "Making request to: %s", url ) )

        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 s; the read timeout comes from request.g.
        connection.connectTimeout = 30000
        connection.readTimeout = request.g
        connection.doOutput = true
        // Redirects are not followed here. A 301, 302 or 307 is returned to the caller with the
        // Location URL.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty( "User-Agent", "datatransport/3.1.8 android/" )
        // The body is written through GZIPOutputStream, so this header must stay in step with it.
        connection.setRequestProperty( "Content-Encoding", "gzip" )
        connection.setRequestProperty( "Content-Type", "application/json" )
        connection.setRequestProperty( "Accept-Encoding", "gzip" )

        ( backend.f as String? )?.let { key -> connection.setRequestProperty( "X-Goog-Api-Key", key ) }

        // ConnectException and UnknownHostException subclass IOException, so they must be caught
        // first to map to 500. Other write failures map to 400.
        try {
            // Closing the gzip stream writes its trailer before the response is read.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream( outputStream ).use { gzipOutputStream ->
                    val config = request.a_3.c as s5.d_2
                    val writer = s5.e_2( BufferedWriter( OutputStreamWriter( gzipOutputStream ) ), config.a, config.b, config.c, config.d )
                    writer.e( backend.e as i3.i_2 )
                    writer.g()
                    writer.b.flush()
                }
            }
        } catch ( e: ConnectException ) {
            a.a_2.E( "CctTransportBackend", "Couldn't open connection, returning with 500", e )
            return h3.b_2( 500, null, 0L )
        } catch ( e: UnknownHostException ) {
            a.a_2.E( "CctTransportBackend", "Couldn't open connection, returning with 500", e )
            return h3.b_2( 500, null, 0L )
        } catch ( e: q5.b_2 ) {
            a.a_2.E( "CctTransportBackend", "Couldn't encode request, returning with 400", e )
            return h3.b_2( 400, null, 0L )
        } catch ( e: IOException ) {
            a.a_2.E( "CctTransportBackend", "Couldn't encode request, returning with 400", e )
            return h3.b_2( 400, null, 0L )
        }

        // Reading responseCode completes the request and waits for the status line.
        val responseCode = connection.responseCode
        val statusTag = a.a_2.V( "CctTransportBackend" )
        if ( Log.isLoggable( statusTag, Log.INFO ) ) Log.i( statusTag, String.format( "Status Code: %d", responseCode ) )
        a.a_2.C( "CctTransportBackend", "Content-Type: %s", connection.getHeaderField( "Content-Type" ) )
        a.a_2.C( "CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField( "Content-Encoding" ) )

        if ( responseCode == HttpURLConnection.HTTP_MOVED_TEMP
            || responseCode == HttpURLConnection.HTTP_MOVED_PERM
            || responseCode == 307 /* temporary redirect */ ) {
            return h3.b_2( responseCode, URL( connection.getHeaderField( "Location" ) ), 0L )
        }

        // Any other non-200 code is returned without reading the body.
        if ( responseCode != HttpURLConnection.HTTP_OK )
            return h3.b_2( responseCode, null, 0L )

        return connection.inputStream.use { inputStream ->
            val stream = if ( "gzip" == connection.getHeaderField( "Content-Encoding" ) ) GZIPInputStream( inputStream ) else inputStream
            stream.use {
                h3.b_2( responseCode, null, i3.m_2.a( BufferedReader( InputStreamReader( it ) ) ).a )
            }
        }
    }

    fun commitContent(
        inputContentInfo: a5.d_2,
        flags: Int,
        opts: Bundle? ): Boolean {

        val activity = obj as m.x_2
        var extras = opts

        // Flag 1 asks for a read permission on the content URI
        if ( Build.VERSION.SDK_INT >= 25
            && ( flags and 1 ) != 0 ) {
            try {
                ( inputContentInfo.d as q0.g_2 ).g()
            } catch ( e: Exception ) {
                Log.w( "InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e )
                return false
            }
            val token = ( inputContentInfo.d as q0.g_2 ).c() as Parcelable
            // The caller's bundle is copied, so opts itself is never modified.
            val updatedBundle = opts?.run { Bundle( this ) } ?: Bundle()
            updatedBundle.putParcelable( "androidx.core.view.extra.INPUT_CONTENT_INFO", token )
            extras = updatedBundle
        }

        val info = inputContentInfo.d as q0.g_2
        val clip = ClipData( info.a(), ClipData.Item( info.e() ) )

        val builder: o0.c_2
        if ( Build.VERSION.SDK_INT >= 31 ) {
            builder = a5.d_2( clip, 2 )
        } else {
            val compatBuilder = o0.d_2()
            builder = compatBuilder
            compatBuilder.d = clip
            compatBuilder.e = 2
        }
        builder.o( info.i() )
        builder.setExtras( extras )

        // Success means j returned null.
        return o0.o0_2.j( activity, builder.build() ) == null
    }
    */

    override fun onApplyWindowInsets( view: View, insets: WindowInsetsCompat ): WindowInsetsCompat = ( obj as GraficasFragment2 ).run {

        val params = bottomNavigator.layoutParams as ViewGroup.MarginLayoutParams
        // The navigation-bar bottom inset plus 20; for example, an inset of 48 gives a margin of 68.
        params.bottomMargin = insets.getInsets( WindowInsetsCompat.Type.navigationBars() ).bottom + 20
        bottomNavigator.layoutParams = params

        WindowInsetsCompat.CONSUMED
    }

    /*
    override fun onCancel() {
        ( obj as d1.g1_2 ).a()
    }
    */
}
