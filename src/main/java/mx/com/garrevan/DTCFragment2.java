/*
 * Reads and clears fault codes over a Bluetooth link and shows their descriptions, driving the
 * exchange as a chain of text commands where each reply picks the next command. Binding in onStart
 * leads to onServiceConnected, which registers MyInnerHandler and calls investigar; replies are
 * then handled as messages with what 2 and matched against the reply prefixes in the string
 * resources. For protocol numbers 1 to 5 the handler parses codes line by line itself; for 6 to 11
 * it also switches headers on and off and passes replies to leerDtcsCan or leerDtcsCan29, which
 * feed descomponerCadena and cambio. The command queue mLinked, the list adapter aaDtcs, the count
 * numero and the flags for protocol queries, headers and clearing are shared by the fragment, its
 * Dialogox dialogs and the handler. Tapping a code looks it up through DTCPlotsAdapter and labels
 * it actual or historico by comparing its position with numero.
 */
package mx.com.garrevan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DTCFragment2 extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Gates the debug logging in the parsing helpers.
	 */
	private static final boolean D = true;
	private static final String TAG = "DtcFragment2";
	/**
	 * Static, so it is shared by every instance; it counts rereads after unrecognised replies in
	 * the protocol 6 to 11 branch, and it goes back to 0 when the headers-off reply arrives or
	 * after the last retry.
	 */
	private static int err=0;
	private ListView dtcs;
	private EditText descripcion;
	private ArrayAdapter<String> aaDtcs;
	/**
	 * Cursor from the last oDescripcion lookup, shared by onItemClick and the search dialog; each
	 * of them closes it after reading.
	 */
	private Cursor c;
	private static final String TAG_HANDLER = "DtcFragment2_Handler";
	private Menu menu;
	public AppCompatActivity mActivity;
	/**
	 * FIFO queue of command strings that mandarMensajes drains. It is created in initializeView,
	 * so commands can only be queued after the view exists.
	 */
	private LinkedList<String> mLinked;
	/**
	 * Reused buffer for description text; the handler clears it with setLength(0) before
	 * appending.
	 */
	private StringBuilder sb = new StringBuilder();
	/**
	 * Count of codes treated as current. onItemClick labels positions below it as actual and the
	 * rest as historico. For protocols 1 to 5 the current-codes reply sets it to the list size;
	 * for 6 to 11 the monitor-status byte sets it, and descomponerCadena may add to it.
	 */
	private int numero;
	private TextView ah;
	/**
	 * Number of protocol queries already made after mProtocolo fell outside 1 to 11; the handler
	 * allows two before it reports an interface error.
	 */
	private int contador=0;
	/**
	 * True from preguntarProtocolo until the handler reads the next reply, which is then parsed as
	 * a protocol number first.
	 */
	private boolean preguntandoProtocolo;

	private BluetoothService mService;
	/**
	 * The default 1000 lies outside both ranges 1 to 5 and 6 to 11, so until a protocol is stored
	 * the handler takes the protocol-query path. onCreateView reloads it from prefs with the same
	 * fallback.
	 */
	public int mProtocolo = 1000;
	private DTCPlotsAdapter mAdapter;
	private SharedPreferences prefs;
    private DTCFragment2 singleton;
	/**
	 * Set once the clear command has been sent from the confirmation dialog, so that later replies
	 * are treated as part of the clear request.
	 */
	private boolean peticionBorrado=false;
    /**
     * Set in the protocol 6 to 11 branch from bit 128 of the monitor-status byte.
     */
    public boolean estadoMil;
    /**
     * Set after the header-on command is sent, so its reply triggers the current-codes request.
     */
    private boolean cabecerason;
    /**
     * Set after the header-off command is sent, so its reply ends the read and closes the dialog.
     */
    private boolean cabecerasoff;
    /**
     * Counts clear retries in the protocol 6 to 11 branch; a fourth failed attempt reports an
     * incomplete clear.
     */
    private static int err2=0;
    /**
     * Sent as two hex digits after cmd_set_time on each clear retry and raised by 30 each time:
     * A0, then BE (190), then DC (220). The & 0xFF keeps the formatted value positive even though
     * the byte is negative.
     */
    private static Byte time=(byte) 0xA0;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		
		// mActivity and prefs are set only when the host is an AppCompatActivity; onCreateView,
		// onItemClick and the dialogs dereference both.
		if (context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity) context;
            prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
		}
	}

	/**
	 * Appends to the queue instead of clearing it, so commands already queued go out first. The
	 * flag makes the handler read the next reply as the protocol number.
	 */
	protected void preguntarProtocolo() {
		preguntandoProtocolo = true;
		mLinked.add(getString(R.string.cmd_protocol_number));
		mandarMensajes();
	}
	
	/**
	 * Takes a multi-line reply and groups its lines by their first three characters. Each line
	 * longer than five characters is kept, a 19-character line included. Each group loses its
	 * header and is sorted, so frames come in order of their leading characters. A lone line gives
	 * its byte count in its first two hex digits, and the count doubled is the number of
	 * characters taken. Example: "7E806430101330000" keeps "06430101330000", where 6 * 2 = 12
	 * gives "430101330000". For several frames, the first two characters of each are dropped and
	 * the rest joined before the count is read.
	 */
	private void leerDtcsCan(String respuesta){
	    String temporal2;
	    temporal2 = respuesta;  

	    String[] lines = temporal2.split("\n");
	    LinkedList<String> enviar = new LinkedList<>();
	    
	    for(String line: lines){
	        if(line.length() == 19){ 
	            enviar.add(line);
	        } else if(line.length() > 5){
	            enviar.add(line);
	        }
	    }

	    if(enviar.size()>0){
	        LinkedList<String> ecus = new LinkedList<>();

	        for(Object o: enviar.toArray()){
	            String sub = o.toString().substring(0,3);

	            if(ecus.size() == 0){
	                ecus.add(sub);
	            } else {
	                // A header is added only when ecus does not already contain it.
	                // respuestas then gets one list per entry, in the same order.
	                if(!ecus.contains(sub)){
	                    ecus.add(sub);
	                }
	            }
	        }
	        LinkedList<LinkedList<String>> respuestas = new LinkedList<>();
	        
	        // One empty list per distinct header, so index i in respuestas matches index i in
	        // ecus.
	        for(Object o:ecus){
	            respuestas.add(new LinkedList<String>());
	        }
			for (int i = 0; i < respuestas.size(); i++) {
	            for(Object o:enviar){
	             if(ecus.get(i).equals(o.toString().substring(0,3))){
	            	 respuestas.get(i).add(o.toString().substring(3));
	            }
	        }
	          Collections.sort(respuestas.get(i));
	          int numerox = 0;
	          String cadenax="";
	          if (respuestas.get(i).size()==1){
	              try{
	                  // If the count is not hex, numerox stays 0 and cadenax becomes empty, so
	                  // descomponerCadena logs and returns.
	                  numerox=Integer.parseInt(respuestas.get(i).get(0).substring(0,2),16)*2; 
	              }catch (NumberFormatException e){
	                  e.printStackTrace();
	              }
	              // When the line is shorter than the declared count, everything after the count
	              // is used.
	              if(numerox+2<=respuestas.get(i).get(0).length()){ 
	                  cadenax=respuestas.get(i).get(0).substring(2,numerox+2);
	              }else {
	                  cadenax=respuestas.get(i).get(0).substring(2); 
	              }
	          } else {
	              StringBuilder cadena=new StringBuilder(); 
	              
	              for (int k=0;k<respuestas.get(i).size();k++){
	                  cadena.append(respuestas.get(i).get(k).substring(2));
	              }
	              numerox=Integer.parseInt(cadena.toString().substring(0,2),16)*2; 

	              try{
		              cadenax=cadena.toString().substring(2,numerox+2); 
	              }catch (StringIndexOutOfBoundsException e){
	                  if(D){
	                      Log.d(TAG, "Error al crear la cadena");
	                  }
	                  // A too-short joined string ends the whole method, so groups after this one
	                  // are not decoded.
	                  return;
	              }
	          }
	          descomponerCadena(cadenax);
	        }
	    } 
	}
	
	/**
	 * Same grouping and length handling as leerDtcsCan, but the header is eight characters and
	 * only lines longer than ten are kept. Here a single-frame group whose count is not hex throws
	 * NumberFormatException out of the method.
	 */
	private void leerDtcsCan29(String respuesta){
	    String temporal2;
	    temporal2 = respuesta;  
	    String[] lines = temporal2.split("\n");
	    LinkedList<String> enviar = new LinkedList<>();
	    
	    for(String line: lines){
	        if(line.length() == 24){ 
	            enviar.add(line);
	        } else if(line.length() > 10){
	            enviar.add(line);
	        }
	    }

	    if(enviar.size()>0){
	        LinkedList<String> ecus = new LinkedList<>();

	        for(Object o: enviar.toArray()){
	            String sub=o.toString().substring(0,8);

	            if(ecus.size() == 0){
	                ecus.add(sub);
	            }else{
	                // A header is added when Collections.binarySearch does not find it in ecus.
	                if(Collections.binarySearch(ecus, sub) <= -1){
	                    ecus.add(sub);
	                }
	            }
	        }
	        LinkedList<LinkedList<String>> respuestas = new LinkedList<>();
	        
	        for(Object o:ecus){
	            respuestas.add(new LinkedList<String>());
	        }
			for (int i = 0; i < respuestas.size(); i++) {
	            for(Object o:enviar){
	             if(ecus.get(i).equals(o.toString().substring(0,8))){
	            	 respuestas.get(i).add(o.toString().substring(8));
	             }
	            }
	          Collections.sort(respuestas.get(i));
	          int numerox;
	          String cadenax;

	          if (respuestas.get(i).size()==1){
	              numerox=Integer.parseInt(respuestas.get(i).get(0).substring(0,2),16)*2; 

	              try{
	                  cadenax=respuestas.get(i).get(0).substring(2,numerox+2); 
	              }catch (StringIndexOutOfBoundsException e){
	                  if(D){
	                      Log.d(TAG, "Error al crear la cadena");
	                  }
	                  return;
	              }
	          } else {
	              StringBuilder cadena=new StringBuilder(); 

	              for (int k=0;k<respuestas.get(i).size();k++){
	                  cadena.append(respuestas.get(i).get(k).substring(2));
	              }
	              numerox=Integer.parseInt(cadena.toString().substring(0,2),16)*2; 

	              try{
		              cadenax=cadena.toString().substring(2,numerox+2); 
	              }catch (StringIndexOutOfBoundsException e){
	                  if(D){
	                      Log.d(TAG, "Error al crear la cadena");
	                  }
	                  return;
	              }

	          }
	          descomponerCadena(cadenax);
	        }
	    } 
	}
	
	/**
	 * Closes the child dialog tagged "Dialogox" if one is showing; otherwise it does nothing.
	 */
	public void dismissDialog(){
	        Dialogox dialogo = (Dialogox) getChildFragmentManager()
		            .findFragmentByTag("Dialogox");
	      if (dialogo != null) {
	           dialogo.dismiss(); 
	           }
	  }
	
	/**
	 * Reads the code count from characters 2 to 4 as hex, then cuts the string into 4-character
	 * codes after them and adds each one through cambio to aaDtcs. Example: "430101330000" gives
	 * count 1 and code "0133", which shows as P0133. A code cut short by the end of the string is
	 * logged and skipped, and the loop goes on.
	 */
	private void descomponerCadena(String s){
		int numerox = 0;
		try{
			numerox = Integer.parseInt(s.substring(2, 4), 16);
		}catch (StringIndexOutOfBoundsException e){
			if(D){
				Log.d(TAG, "Error al descomponer la cadena");
			}
			return;
		}
		if (numerox > 0) {
			if(s.length()>4){
			s = s.substring(4);
			for (int i = 0; i < numerox; i++) {
				try{
				aaDtcs.add(cambio(s.substring(i * 4, i * 4 + 4)));
				}catch(StringIndexOutOfBoundsException e){
					if(D){
						Log.d(TAG, "Error al descomponer la cadena");
					}
				}
			}
			}
		}
		// s is compared as it stands at this point: it is the code part when codes were cut off
		// above, otherwise the whole string.
		if (s.length()>=2){
		if(s.substring(0, 2).equals(getString(R.string.cmd_dtcs_request_res))){
			numero=numero+numerox;
		}}
	}
	
	/**
	 * Starts every read: it shows the progress dialog, drops any queued commands and sends echo
	 * off. The handler answers the "OK" reply by requesting supported PIDs.
	 */
	private void investigar(){
		showDialog(0);
		mLinked.clear();
		mLinked.add(getString(R.string.cmd_echo_off));
		mandarMensajes();
		 }
	
	/**
	 * Called by the handler when the supported-PIDs reply sets bit 8 of its fifth character.
	 */
	protected void pres(){
		mLinked.clear();
		mLinked.add(getString(R.string.cmd_monitors_mil_status));
		mandarMensajes();
	}
	
	/**
	 * Clears the queue first, so only this request is sent.
	 */
	private void verDtcsActual() {
		mLinked.clear();
			mLinked.add(getString(R.string.cmd_dtcs_request));
		mandarMensajes();
	}
	
	private void verDtcsHistorico() {
		mLinked.clear();
		   	mLinked.add(getString(R.string.cmd_pending_dtcs_request));
		mandarMensajes();
		}
		
	/**
	 * Also creates mLinked and resets both header flags, so no command can be queued before this
	 * has run.
	 */
	private void initializeView(View rootView) {
		dtcs = rootView.findViewById(R.id.lvDTC);
		aaDtcs = new ArrayAdapter<>(mActivity, R.layout.marca_name);
		dtcs.setAdapter(aaDtcs);
		dtcs.setOnItemClickListener(this);
		descripcion = rootView.findViewById(R.id.etDescripcion);
		ah = rootView.findViewById(R.id.tvAH);
		mLinked=new LinkedList<>();
		cabecerasoff=false;
		cabecerason=false;
	}
		
		/**
		 * Empties the list before rereading, so the codes from the last read are not mixed with
		 * the new ones.
		 */
		private void actualizarDtcs(){
			aaDtcs.clear();
			investigar();
			
		}
	/**
	 * The id picks the case in Dialogox.onCreateDialog. Every dialog shares the tag "Dialogox",
	 * which is how dismissDialog and the handler find it. When state is already saved, the dialog
	 * is not shown and the exception is only printed.
	 */
	void showDialog(int id) {
        Dialogox dialogo = new Dialogox();
        
        Bundle bundle = new Bundle();
        bundle.putInt("numero_dialogo", id);
        dialogo.setArguments(bundle);
          
        try {
        	dialogo.show(getChildFragmentManager(), "Dialogox");
        } catch (IllegalStateException e) {
            // Thrown if the instance state has already been saved.
             e.printStackTrace();
        }
    } 

/**
 * Builds one of five dialogs by the id in its arguments: 0 and 3 are progress dialogs, 2 is a
 * warning that opens 1, 1 confirms clearing and 4 is the code search box. Every case casts the
 * parent fragment to DTCFragment2, so these dialogs must be shown from that fragment's child
 * manager.
 */
public static class Dialogox extends DialogFragment {
		private EditText et;
		
		@NonNull
		@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

			// requireArguments throws if no bundle was set; showDialog always sets one.
			int id = requireArguments().getInt("numero_dialogo");
            
            switch (id) {
            case 0:
            	ProgressDialog progress = new ProgressDialog(((DTCFragment2) requireParentFragment()).mActivity, android.R.style.Theme_DeviceDefault_Dialog); 
            	progress.setTitle(getString(R.string.app_name));
                progress.setMessage(getResources().getString(R.string.espere));
                return progress;
            case 1:
               
            return new AlertDialog.Builder(
               		((DTCFragment2) requireParentFragment()).mActivity, android.R.style.Theme_DeviceDefault_Dialog)
               .setIcon(android.R.drawable.ic_dialog_alert)
               .setTitle(getString(R.string.title_borrado))
               .setMessage(getString(R.string.dialog_borrado))
               .setPositiveButton(getString(R.string.borrar), new DialogInterface.OnClickListener() {
            	   // Queues and sends the clear command, then marks peticionBorrado so the handler
            	   // treats the following replies as answers to the clear request.
            	   @Override
            	   public void onClick(DialogInterface dialog, int whichButton) {

            		   ((DTCFragment2) requireParentFragment()).mLinked.clear();
		                   ((DTCFragment2) requireParentFragment()).mLinked.add(getString(R.string.cmd_clear_dtcs));
                       ((DTCFragment2) requireParentFragment()).mandarMensajes();
		                   ((DTCFragment2) requireParentFragment()).peticionBorrado=true;
            		   }
               })
                .setNegativeButton(getString(R.string.aplicacion_cancelar), new DialogInterface.OnClickListener() {
             	   
                	@Override            	 
                 	public void onClick(DialogInterface dialog, int whichButton) {
		                    ((DTCFragment2) requireParentFragment()).descripcion.setText(getString(R.string.borrar_cancelado));
                	}
                })
                .create();
            case 2:
                return new AlertDialog.Builder(
                		((DTCFragment2) requireParentFragment()).mActivity, android.R.style.Theme_DeviceDefault_Dialog)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getResources().getString(android.R.string.dialog_alert_title))
                        .setMessage(getResources().getString(R.string.borrado_warning))
                        .setPositiveButton(getResources().getString(android.R.string.ok),
                                                         
                                new DialogInterface.OnClickListener() {       	
                                    // OK here opens dialog 1, so clearing needs two confirmations.
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        ((DTCFragment2)getParentFragment()).showDialog(1);
                                    }
		               })
                        .create();
                        
            case 3:

            	ProgressDialog mProgressDialog = new ProgressDialog(((DTCFragment2) requireParentFragment()).mActivity, android.R.style.Theme_DeviceDefault_Dialog); 
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setTitle(getResources().getString(R.string.titulo));
                mProgressDialog.setMessage(getResources().getString(R.string.espere));
                return mProgressDialog;

            case 4:   
                

            	AlertDialog.Builder searchBox = new AlertDialog.Builder(
                		((DTCFragment2) requireParentFragment()).mActivity, android.R.style.Theme_DeviceDefault_Dialog);
            	searchBox.setTitle(getResources().getString(R.string.titulo));
            	et = new EditText(((DTCFragment2) requireParentFragment()).mActivity);
                et.setGravity(Gravity.CENTER);
                searchBox.setView(et);

                searchBox.setPositiveButton(getResources().getString(R.string.search), 
        	                new DialogInterface.OnClickListener() {
        	                	
        	    @Override
                public void onClick(DialogInterface dialog, int which) {
        		    // Looks up the typed code, upper-cased with Locale.US. Column 1 is shown when
        		    // the default locale's display-language name contains "es", and column 2
        		    // otherwise. With no matching row, the sert text is shown. The database
        		    // adapter is closed in finally even when a NullPointerException is caught.
        		    try {
                        ((DTCFragment2) requireParentFragment()).mAdapter.openDatabase();
                        ((DTCFragment2) requireParentFragment()).c = ((DTCFragment2) requireParentFragment()).mAdapter.oDescripcion(et.getText().toString().toUpperCase(Locale.US));
                        	                	
                        if (((DTCFragment2) requireParentFragment()).c.moveToFirst()) {
		                           ((DTCFragment2) requireParentFragment()).sb.setLength(0);
		                           ((DTCFragment2) requireParentFragment()).sb.append(et.getText().toString().toUpperCase(Locale.US));
        	        	            et.setText("");
		                           ((DTCFragment2) requireParentFragment()).sb.append("\n\n");
        	                     
        	                    if(Locale.getDefault().getDisplayLanguage().contains("es")){
		                               ((DTCFragment2) requireParentFragment()).sb.append(((DTCFragment2) requireParentFragment()).c.getString(1));
			                             ((DTCFragment2) requireParentFragment()).descripcion.setText(((DTCFragment2) requireParentFragment()).sb.toString());
		                           }else{
		                               ((DTCFragment2) requireParentFragment()).sb.append(((DTCFragment2) requireParentFragment()).c.getString(2));
			                             ((DTCFragment2) requireParentFragment()).descripcion.setText(((DTCFragment2) requireParentFragment()).sb.toString());
		                           }
		                } else {
		                	  et.setText("");
		                      ((DTCFragment2) requireParentFragment()).descripcion.setText(getResources().getString(R.string.sert));
		               }
		               ((DTCFragment2) requireParentFragment()).c.close();
        		  } catch (NullPointerException o) {
		                           o.printStackTrace();
                           } finally {
                               ((DTCFragment2) requireParentFragment()).mAdapter.close();
                           }
        	          }
        	       });
                 searchBox.setNegativeButton(getResources().getString(R.string.cancel), 
        	                new DialogInterface.OnClickListener() {
        	                	
        	                    @Override
            	               public void onClick(DialogInterface dialog, int which) {
        	        	                        et.setText("");
        	                           }
        	          });
                 return searchBox.create();
        	          
                default:
                    break;
            }
            return super.onCreateDialog(savedInstanceState);
        }    
    }
	
	
    /**
     * Sends the queued commands one after another in FIFO order without waiting for replies, so
     * commands queued together, such as set-time followed by clear, go out back to back. An empty
     * queue sends nothing.
     */
    public synchronized void mandarMensajes() {
	        while (mLinked.size() > 0) {
	           sendMessage(mLinked.getFirst());
	           mLinked.removeFirst();
	        }
	    }
	 
	/**
	 * Returns unless the service state is 3; commands drained by mandarMensajes in that case are
	 * lost. A lone "\r" is written unchanged, any other non-empty command gets "\r" appended, and
	 * an empty string writes nothing. getBytes uses the platform default charset.
	 */
	public void sendMessage(String message) {
        if (mService.getState() != 3) {
           return;
        }
        	
        if (message.contentEquals("\r")) {
            byte[] send = message.getBytes();
            mService.write(send);
           } else if (message.length() > 0) {
        		message = message + "\r";
            byte[] send = message.getBytes();
            mService.write(send);
        		}
}
	
  private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                IBinder service) {
            // Called when the connection with the service has been
            // established; the binder gives direct access to the service.
            mService = ((BluetoothService.LocalBinder)service).getService();
            // The handler is registered under TAG_HANDLER, which onStop uses to unregister it.
            // Every new connection clears the list and starts a fresh read.
            mService.registrarHandler(new  MyInnerHandler(DTCFragment2.this), TAG_HANDLER);
            aaDtcs.clear();
           
            investigar();
                    
        }

        public void onServiceDisconnected(ComponentName className) {
            // Called when the connection with the service has been
            // unexpectedly lost.
            mService = null;
               }
    };

    /**
     * Conecta el activity con el servicio
     */
    @Override
    public void onStart() {
        super.onStart();     
        mActivity.bindService( new Intent(mActivity, BluetoothService.class), mConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Desconecta el activity del servicio
     */
    @Override
    public void onStop() {
        super.onStop();
        // Unregistering happens only once the service has connected.
        if(mService!=null){
        	// Unregisters only when the connection was made, since mService stays null until then.
        	mService.darBajaHadler(TAG_HANDLER);
        }
        mActivity.unbindService(mConnection);
           }

    @Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long index) {
    	
    	// The label changes only when the stored protocol is from 1 to 11. Both ranges compare the
    	// tapped position with numero; for example, with numero 2, positions 0 and 1 show actual
    	// and position 2 shows historico.
    	if ((prefs.getInt("Protocolo", 0)>=1)&&(prefs.getInt("Protocolo", 0)<=5)){
    		if (position<numero){
            	ah.setText(getResources().getString(R.string.actual));
            }else {
            ah.setText(getResources().getString(R.string.historico));
            }
		} else if ((prefs.getInt("Protocolo", 0)>=6)&&(prefs.getInt("Protocolo", 0)<=11)){
				if (position<numero){
                	ah.setText(getResources().getString(R.string.actual));
                }else {
                ah.setText(getResources().getString(R.string.historico));
                }
		}

        	mAdapter.openDatabase();
        
        	try {
        		// The list text is trimmed before lookup. A SQLException only prints, and then c
        		// keeps its earlier value.
        		c=mAdapter.oDescripcion(Objects.requireNonNull(aaDtcs.getItem(position)).trim());

        	} catch (SQLException e) {
                         e.printStackTrace();
        	} 
            
            
            // The cursor and the database adapter are closed only when c is not null.
            if ( c!= null ) {
            	
            	if ( c.moveToFirst() ) {
 
            		if(Locale.getDefault().getDisplayLanguage().contains("es")){
            			descripcion.setText(c.getString(1));
            			}else{
            				descripcion.setText(c.getString(2));
            				}
            		} else {
            			descripcion.setText(getResources().getString(R.string.sert));
		        }

	        c.close();
        	mAdapter.close();

	       }
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The database adapter is created before the view. prefs must already be set by onAttach.
		mAdapter = new DTCPlotsAdapter(mActivity.getBaseContext());
		View rootView = inflater.inflate(R.layout.fragment_dtc, container, false);
		mProtocolo = prefs.getInt("Protocolo", 1000);
		initializeView(rootView);
		setHasOptionsMenu(true);
		Objects.requireNonNull(mActivity.getSupportActionBar()).setTitle(R.string.dtc_titulo);
		return rootView;

	}
	
	/**
	 * Turns a 4-character hex code into its letter form. Bits 3 and 2 of the first nibble (mask
	 * 12) choose P, C, B or U for 0, 4, 8 or 12, and bits 1 and 0 (mask 3) become the next digit,
	 * followed by the other three characters. Example: "C123" has nibble 12, so 12 & 12 = 12 gives
	 * U and 12 & 3 = 0 gives "U0123". When the first character is not hex, entero stays 0 and the
	 * result starts with "P0". Input of any other length returns null.
	 */
	String cambio(String cadena){
		StringBuilder regreso = new StringBuilder();
		
		if(cadena.length()==4){
		
		String primer=cadena.substring(0,1);
		String subcadena=cadena.substring(1);
		int entero = 0;
		try {
			entero = Integer.parseInt(primer, 16);
		}
		catch (NumberFormatException e) {
			 e.printStackTrace();
			 }
		
		int bits1y2 = entero & 12;
		int bits3y4 = entero & 3;
		
		switch (bits1y2) {
		case 0 : 
			regreso.append("P");
				break;
		case 4 : 
			regreso.append("C");
				break;
		case 8 :
			regreso.append("B");
				break;
		case 12 :
			regreso.append("U");
				break;
		}
		regreso.append(bits3y4);
		regreso.append(subcadena);
		return regreso.toString();
	}
		return null;
	}
	/**
	 * Parses the whole string as a base-16 long. Any NumberFormatException, including one from a
	 * value longer than a long holds, returns false.
	 */
	private static boolean isHex (String str) {
	    try {
	        Long.parseLong (str, 16);
	        return true;
	    }
	    catch (NumberFormatException e) {
	        return false;
	    }
	}
	/**
	 * Holds the fragment through a WeakReference, so the handler does not keep it alive. When the
	 * fragment is gone, tgt is null and the NullPointerException is caught at the bottom.
	 */
	private static class MyInnerHandler extends Handler {

        private WeakReference<DTCFragment2> wr;
      
        
        @Override
		public void handleMessage(Message msg) {
			// Created on every message but used only by the reconnect button below.
			final ConexionFragment cf = new ConexionFragment();
			try {
				DTCFragment2 tgt = wr.get();

        		 switch (msg.what) {

                 case 1:
                	 
                	 switch (msg.arg1) {
                	 case 0:
                		 // Offers to reconnect by switching the host, which must be a
                		 // MainActivity, to a ConexionFragment instance.
                		 new AlertDialog.Builder(tgt.mActivity, android.R.style.Theme_DeviceDefault_Dialog)
	 		        			.setMessage(tgt.getString(R.string.dtc_connection_problem))
	 		        			.setPositiveButton(tgt.getString(R.string.dtc_reconnect), new DialogInterface.OnClickListener() {
	 		        				
	 		        	                        public void onClick(DialogInterface dialog, int whichButton) {
	 		        	                        	((MainActivity) tgt.mActivity).switchFragment(cf.getInstance());
	 		        	                        }
		                        }).setNegativeButton(tgt.getString(android.R.string.cancel), null)
	 		        			.create()
	 		        			.show();
	 		            break;
	 		        }
	 					break;
                     
                 case 2:
                 	
                 	Log.d(TAG, msg.obj.toString());

                 	// Carriage returns become newlines and the text is upper-cased, so the later
                 	// splits and prefix tests work the same on every reply.
                 	String temporal = msg.obj.toString().replaceAll("\r", "\n").toUpperCase(Locale.ENGLISH);

                 	
                 	if (tgt.preguntandoProtocolo) {
                 		
                    	tgt.preguntandoProtocolo = false;
                    	
                    	String protocolo = "";
                    	
                    	// If the reply contains "A" but not "AT", the character after the first
                    	// "A" is read as the hex protocol number; for example, "A6" stores 6.
                    	// Otherwise a hex first character of at most 10 is taken. Either way the
                    	// value is saved in prefs and a new read starts; when neither applies, the
                    	// reply falls through to the branch for the current mProtocolo.
                    	if (temporal.contains("A") && !temporal.contains("AT")) {
                    		protocolo = temporal.substring(temporal.indexOf("A")+1,temporal.indexOf("A")+2);
                    		tgt.mProtocolo = Integer.parseInt(protocolo,16);
                    		tgt.prefs.edit().putInt("Protocolo", tgt.mProtocolo).apply();
                    		tgt.investigar();
                    		
                    		break;
                    	}
                    	
                    	if (isHex(temporal.substring(0,1))){
                    		int temp = Integer.parseInt(temporal.substring(0,1),16);
                    		
                    		if (temp<=10){
                    		tgt.mProtocolo = temp;
                    		tgt.prefs.edit().putInt("Protocolo", tgt.mProtocolo).apply();
                    		tgt.investigar();
                    		
                    		break;
                    	}}

                 	}

	                	// Protocols 1 to 5 are handled by testing the prefix of the whole reply
	                	// against each reply code in turn.
	                	if ((tgt.mProtocolo >= 1) && (tgt.mProtocolo <= 5)) {
	 	 	            	   // Only the first four characters of the whole reply are tested
	 	 	            	   // here; then each line longer than two characters is scanned. If no
	 	 	            	   // line sets checkmil, no further command is sent.
	 	 	            	   if(temporal.length()>=4 && temporal.substring(0,4).equals(tgt.getString(R.string.cmd_pids_supported_res))){
	 	 	            		String[] lines = temporal.split("\n");
	 	 	            		boolean checkmil=false;
	 		 	 	            StringBuilder numero2=new StringBuilder();
	 	 	            		for(String line: lines){
	 	 	            		    if(line.length() > 2) {
	 	 	            			if (line.substring(0,2).contains(tgt.getString(R.string.cmd_negative_res))){
		 	 		            	    numero2.append(tgt.getString(R.string.computadora_incompatible));
		 	 		            	    numero2.append('\n');
		 	 		                  }else{
		 	 			            	   if(line.substring(0,4).contains(tgt.getString(R.string.cmd_pids_supported_res))){
		 	 			            		   // The fifth character is read as a nibble and numero
		 	 			            		   // is reset to 0; its bit 8 decides whether the
		 	 			            		   // monitor-status request is sent. A line whose first
		 	 			            		   // two characters hold the negative code adds an
		 	 			            		   // incompatibility message instead.
		 	 			            		   int hexa1=Integer.parseInt(line.substring(4,5),16);
		 	 			            		   tgt.numero=0;
		 	 			            		   if((hexa1&8)==8){
		 	 			            			   checkmil=true;
		 	 			            		   }
		 	 			            	   }
		 	 			             	}
		 	 	            			
		 	 	            		}
	 	 	            			
	 	 	            		}
	 	 	            		if(checkmil){
	 	 		            		   tgt.pres();
	 	 		                    }
	 	 	                    	break;
	 	 		            }else if(temporal.length()>=4 && temporal.substring(0,4).equals(tgt.getString(R.string.cmd_monitors_mil_status_res))){
				            		int numero;
				            		int acum=0;
				            		String[] lines = temporal.split("\n");
				            		StringBuilder text = new StringBuilder();
				 	 	            for(String line: lines){
				 	 	            	if(line.length() > 6) {
					 		            	   if(line.substring(0,4).contains(tgt.getString(R.string.cmd_monitors_mil_status_res))){
					 		            		numero = Integer.parseInt(line.substring(4,6),16);

					 		            	   if ((numero&128)==128){
					 		                        acum=acum+(numero&127);
					 		            	   }
						 		                text.append(acum);
						 		                text.append('\n');
							            	
					 		            	   }else if(line.substring(0,2).contains(tgt.getString(R.string.cmd_negative_res))){
						 		                  text.append(tgt.getString(R.string.computadora_incompatible));
						 		                  text.append('\n');
						 		               }
				 	            		}
				 	            } 
				 	 	            
				 	            if (text.toString().length()>0){
				 	                  tgt.descripcion.setText(text.toString());
				 	                  
				 	                  if (acum>0){
				            			 tgt.verDtcsActual();
				            			 }else {
				            				if( tgt.aaDtcs.getCount()==0){
				            					text.setLength(0);
				            					StringBuilder text1 = text.append(tgt.getString(R.string.no_hay_codigos));
														tgt.descripcion.setText(text1.toString());
				 	                  
				            				}else{
				            					text.setLength(0);
				            					StringBuilder text1 = text.append(tgt.getString(R.string.si_hay_codigos));
														tgt.descripcion.setText(text1.toString());
				            				      }
				            			 tgt.verDtcsHistorico();
				                         }
				             }else{
				            	 tgt.descripcion.setText(tgt.getString(R.string.no_respuesta));
 	                         }
				 	            // The progress dialog is closed here, although the code requests
				 	            // sent above are still answered afterwards.
				 	            tgt.dismissDialog();
				            	((Dialogox) Objects.requireNonNull(tgt.getChildFragmentManager()
										.findFragmentByTag("Dialogox"))).dismiss();
	 	 	                    break;
	 	 	            	}else if(temporal.length()>=2 && temporal.substring(0,2).equals(tgt.getString(R.string.cmd_dtcs_request_res))){
	 	 	            		String[] lines = temporal.split("\n");
	 	 	            		int acum = 0;
	 	 	            		for (String line:lines){
	 		 	 	            	if(line.length() >= 14){
	 		 		            	   if(line.substring(0,2).equals(tgt.getString(R.string.cmd_dtcs_request_res))){
	 		 		            		String cadena1;
	 	 	            		
	 		 		            		for (int i=0;i<=8;i=i+4){
	 		 		            			cadena1=line.substring((i+2),(i+6));
	 		 		            			if (!cadena1.equals("0000")){
		 			            				tgt.aaDtcs.add(tgt.cambio(cadena1));
			 			            		}
	 		 		            		}
	 		 		            		
	 		 		 	            }
	 		 	            		}
	 	 	            		}
	 	 	            		acum=tgt.aaDtcs.getCount();
	 	 	            		tgt.numero=acum;
	 	 	            		
	 	 	                	if (acum==0){
	 		 	        			tgt.sb.setLength(0);
	 		 	        			tgt.sb.append(tgt.getString(R.string.no_hay_codigos));
	 				                tgt.descripcion.setText(tgt.sb.toString());
	 		 	       			}else {
	 		 	       				tgt.sb.setLength(0);
	 		 	       				tgt.sb.append(tgt.getString(R.string.si_hay_codigos));
	 				                tgt.descripcion.setText(tgt.sb.toString());
	 		 	       			}
	 	            			tgt.verDtcsHistorico();
	 		 	        		break;
	 	 	 	                
	 	 	        		}else if(temporal.length()>=2 && temporal.substring(0,2).equals(tgt.getString(R.string.cmd_pending_dtcs_request_res))){
	 	 	        			String[] lines = temporal.split("\n");
	 	 	        			int acum = 0;
	 	 	        			for (String line:lines){
	 		 	 	            	if(line.length() >= 14){
	 		 		            	   if(line.substring(0,2).equals(tgt.getString(R.string.cmd_pending_dtcs_request_res))){
	 		 		            		String cadena1;
	 	 	            		
	 		 		            		for (int i=0;i<=8;i=i+4){
	 		 		            			cadena1=line.substring((i+2),(i+6));
	 		 		            			if (!cadena1.equals("0000")){
		 			            				tgt.aaDtcs.add(tgt.cambio(cadena1));
		 			            		}
	 		 		            		}

	 		 	                }
	 		 	            		}
	 	 	                	}
	 	 	        			
	 		 	           	acum = tgt.aaDtcs.getCount();
	 	 	                	
	 	 	                if (acum==0){
		 	 	        			tgt.sb.setLength(0);
		 	 	        			tgt.sb.append(tgt.getString(R.string.no_hay_codigos));
	 				                tgt.descripcion.setText(tgt.sb.toString());
		 	 	       			}else {
		 	 	       				tgt.sb.setLength(0);
		 	 	       				tgt.sb.append(tgt.getString(R.string.si_hay_codigos));
	 				                tgt.descripcion.setText(tgt.sb.toString());
		 	 	       			}
	 	 	                	
	 	 	                tgt.dismissDialog();
	 	 	                if(tgt.getChildFragmentManager().findFragmentByTag("Dialogox")!=null){
	 				            ((Dialogox) Objects.requireNonNull(tgt.getChildFragmentManager()
									.findFragmentByTag("Dialogox"))).dismiss();
	 	 	                }
	 		 	        	break;
	 	 	        	}else if(temporal.length()>=2 && temporal.contains(tgt.getString(R.string.cmd_clear_dtcs_res))){
		 	        			tgt.descripcion.setText(tgt.getString(R.string.borrado_completo));
			                 tgt.actualizarDtcs();
		 	        			break;
	 	 	        	}
	                	
	 	 	        	// An "OK" reply, such as the one to echo off, moves on to the
	 	 	        	// supported-PIDs request.
	 	 	        	if(temporal.contains("OK")){
	 		 	        	 	tgt.mLinked.clear();
	 			                 tgt.mLinked.add(tgt.getString(R.string.cmd_pids_supported));
	 		                 tgt.mandarMensajes();
	 		                 break;
	 		 	        	}
					 	        	
			                // Any other reply while a clear is pending reports it as incomplete
			                // and rereads.
			                if (tgt.peticionBorrado){	
			             	   	tgt.descripcion.setText(tgt.getString(R.string.borrado_incompleto));
			                    tgt.investigar();
			                    tgt.peticionBorrado=false;
			                    }
	                	
	                	tgt.dismissDialog();
		                if(tgt.getChildFragmentManager().findFragmentByTag("Dialogox")!=null){
	                          ((Dialogox) Objects.requireNonNull(tgt.getChildFragmentManager()
								  .findFragmentByTag("Dialogox"))).dismiss();
		                }
	 	 	        	 		break;
	            		
	            	}else if((tgt.mProtocolo >= 6) && (tgt.mProtocolo <= 11)) {
		                	try{
		                		 if(temporal.contains(tgt.getString(R.string.cmd_pids_supported_res))){
		 	 	            		tgt.mLinked.clear();
		 	 	            		tgt.mLinked.add(tgt.getString(R.string.cmd_monitors_mil_status));
		 	 	            		tgt.mandarMensajes();
		 		                } else if(temporal.contains(tgt.getString(R.string.cmd_monitors_mil_status_res))){
		 	 	            		// The byte after the monitor-status prefix is read only when
		 	 	            		// at least 12 characters follow from the prefix. Example: "83"
		 	 	            		// sets estadoMil and numero 3. Header on is sent either way.
		 	 	            		if(temporal.substring(temporal.indexOf(tgt.getString(R.string.cmd_monitors_mil_status_res))).length()>=12){
		 		 		           	tgt.estadoMil=((Integer.parseInt(temporal.substring(temporal.indexOf(tgt.getString(R.string.cmd_monitors_mil_status_res))+4,temporal.indexOf(tgt.getString(R.string.cmd_monitors_mil_status_res))+6),16)&128)==128);
		 			               	tgt.numero = (Integer.parseInt(temporal.substring(temporal.indexOf(tgt.getString(R.string.cmd_monitors_mil_status_res))+4,temporal.indexOf(tgt.getString(R.string.cmd_monitors_mil_status_res))+6),16)&127);
		 	 	            		}
		 			               	tgt.cabecerason=true;
		 			               	tgt.mLinked.clear();
	 		                        tgt.mLinked.add(tgt.getString(R.string.cmd_set_header_on));
	 		                        tgt.mandarMensajes();
		                	    }else if(tgt.cabecerason){
		                	    	tgt.cabecerason=false;
	 		                        tgt.mLinked.clear();
	 		                        tgt.mLinked.add(tgt.getString(R.string.cmd_dtcs_request));
	 		                        tgt.mandarMensajes();
		 	 	                }
		 		                else if(tgt.cabecerasoff){
		 		                	tgt.cabecerasoff=false;
		 		                	err=0;
		 		                	tgt.dismissDialog();
		                         if(tgt.getChildFragmentManager().findFragmentByTag("Dialogox")!=null){
	 		                              ((Dialogox) Objects.requireNonNull(tgt.getChildFragmentManager()
												  .findFragmentByTag("Dialogox"))).dismiss();
		                         }
	 		                    }
		 	            		else if(temporal.contains("OK")){
		 	 	            		tgt.mLinked.clear();
		 	 	            		tgt.mLinked.add(tgt.getString(R.string.cmd_pids_supported));
		 	 	            		tgt.mandarMensajes();
		 	 	                } 
		 	 	            	else if((temporal.length()>=7&&temporal.substring(5,7).contains(tgt.getString(R.string.cmd_dtcs_request_res)))||((temporal.length()>=9)&&temporal.substring(7,9).contains(tgt.getString(R.string.cmd_dtcs_request_res)))){
			 	 	            	tgt.leerDtcsCan(temporal);
		 	 	            		tgt.mLinked.clear();
		 	 	            		tgt.mLinked.add(tgt.getString(R.string.cmd_pending_dtcs_request));
		 	 	            		tgt.mandarMensajes();
		 	 	                } 
		 	 	            	else if((((temporal.length()>=12)&&temporal.substring(10,12).equals(tgt.getString(R.string.cmd_dtcs_request_res)))||((temporal.length()>=14)&&temporal.substring(12,14).equals(tgt.getString(R.string.cmd_dtcs_request_res))))&&(tgt.prefs.getInt("Protocolo", 6)==7||tgt.prefs.getInt("Protocolo", 6)==9)){
		 	 	            		tgt.leerDtcsCan29(temporal);
		 	 	            		tgt.mLinked.clear();
		 	 	            		tgt.mLinked.add(tgt.getString(R.string.cmd_pending_dtcs_request));
		 	 	            		tgt.mandarMensajes();
		 	 	            	}
		 	 	            	else if((temporal.length()>=7&&temporal.substring(5,7).equals(tgt.getString(R.string.cmd_pending_dtcs_request_res)))||((temporal.length()>=9)&&temporal.substring(7,9).equals(tgt.getString(R.string.cmd_pending_dtcs_request_res)))){
			 	 	            	tgt.leerDtcsCan(temporal);
			 	 	                  
			 	 	                 if (tgt.aaDtcs.isEmpty()){
			 	 	                	tgt.descripcion.setText(tgt.getString(R.string.no_hay_codigos));
				 	 	       		}else {
					 	 	       		tgt.descripcion.setText(tgt.getString(R.string.si_hay_codigos));
				 	 	       		}
			 	 	                // cabecerasoff makes the reply to header off close the dialog
			 	 	                // and reset err.
			 	 	                tgt.cabecerasoff=true;
			 	 	                tgt.mLinked.clear();
			 	 	                tgt.mLinked.add(tgt.getString(R.string.cmd_set_header_off));
			 	 	                tgt.mandarMensajes();
			 	 	        		
	 		 	 	            }
		 	 	            	else if(((temporal.length()>=12)&&temporal.substring(10,12).equals(tgt.getString(R.string.cmd_pending_dtcs_request_res)))||((temporal.length()>=14)&&temporal.substring(12,14).equals(tgt.getString(R.string.cmd_pending_dtcs_request_res)))){
		 	 	            		tgt.leerDtcsCan29(temporal);
			 	 	                  
			 	 	                 if (tgt.aaDtcs.isEmpty()){
			 	 	                	tgt.descripcion.setText(tgt.getString(R.string.no_hay_codigos));
				 	 	       		}else {
					 	 	       		tgt.descripcion.setText(tgt.getString(R.string.si_hay_codigos));
				 	 	       		}
			 	 	                tgt.cabecerasoff=true;
			 	 	                tgt.mLinked.clear();
			 	 	                tgt.mLinked.add(tgt.getString(R.string.cmd_set_header_off));
			 	 	                tgt.mandarMensajes();
		 	 	                }
			 		                else if(temporal.length()>=2 && temporal.contains(tgt.getString(R.string.cmd_clear_dtcs_res))){
			 	 	        			tgt.descripcion.setText(tgt.getString(R.string.borrado_completo));
			 	 	        			tgt.peticionBorrado=false;
				 	        			tgt.actualizarDtcs();
			 		                }
		 	 	                else if (tgt.peticionBorrado){
		 	 	    					if(temporal.contains("OK")){
		 	 	    		 	        break;
		 	 	    		 	        	}
		 	 	 	        	if(temporal.contains(tgt.getString(R.string.cmd_clear_dtcs_res))||temporal.contains("NODATA")){
		 	 	                  tgt.peticionBorrado=false;
		 	 	                  tgt.mLinked.clear();
		 	 	                  tgt.actualizarDtcs();
		 	 	                  break;
			 	 	                  }
		 	 	                    if (err2<=2){
		 	 	                    	String bytes = String.format(Locale.US, "%02X", time & 0xFF);
		 	 	                    	time=(byte)(time+30);
		 	 	                    	
		 	 	                    	tgt.mLinked.clear();
		 	 	                    	tgt.mLinked.add(tgt.getString(R.string.cmd_set_time)+bytes);
		 	 	                    	tgt.mLinked.add(tgt.getString(R.string.cmd_clear_dtcs));
		 	 	                    	tgt.mandarMensajes();
		 	 	                    	err2++;
			 	 	                }else{
		 	 	                    	tgt.descripcion.setText(tgt.getString(R.string.borrado_incompleto));
		 	 	                        tgt.peticionBorrado=false;
		 	 	                    }
		 	 	            		    }else{
		 	 	            		    // An unrecognised reply rereads the codes at most three
		 	 	            		    // times per read. After that it reports an incompatible
		 	 	            		    // computer and closes the dialog.
		 	 	            		    if(err<=2){
			  	 	            	   err++;
			  	 	            	   tgt.actualizarDtcs();
			  	 	                   }else{
		  	 	            		   tgt.descripcion.setText(tgt.getString(R.string.computadora_incompatible));
		  	 	            		   err=0;
	 	     	                       tgt.dismissDialog();

	 	     	                      if(tgt.getChildFragmentManager().findFragmentByTag("Dialogox")!=null){
	        	                         ((Dialogox) Objects.requireNonNull(tgt.getChildFragmentManager()
											 .findFragmentByTag("Dialogox"))).dismiss();
	 	     	                      }
			  	 	                  }
	 	            	}
		                	}
	                	catch (IllegalStateException e){
	                		 e.printStackTrace();
	                		 }
	                		break;
	                }else if (tgt.contador < 2){
		            			tgt.contador++;
		            			tgt.preguntarProtocolo();
	            			break;
		            		}
	            		tgt.descripcion.setText(tgt.getString(R.string.conexion_conexionerrorinterfaz));
		            		tgt.dismissDialog();
		                if(tgt.getChildFragmentManager().findFragmentByTag("Dialogox")!=null){
	                         ((Dialogox) Objects.requireNonNull(tgt.getChildFragmentManager()
	 		            			 .findFragmentByTag("Dialogox"))).dismiss();
		                }
	        		 		break;

             // menu exists only after onCreateOptionsMenu; before that, the NullPointerException
             // is caught below.
             case 2000:
             	tgt.menu.getItem(0).setEnabled(true);
             	tgt.dismissDialog();
             	break;

             case 2002:
             	tgt.dismissDialog();
             	tgt.showDialog(4);
             	break;

             	default:
             		
             		super.handleMessage(msg);
        		}
			} catch (NullPointerException o) {
				o.printStackTrace();
			}
		}
		
		MyInnerHandler(DTCFragment2 tgt) {
            	
            wr = new WeakReference<>(tgt);
        }
	}
	
		/**
		 * Returns singleton when it is set, and a new fragment otherwise.
		 */
		public DTCFragment2 getInstance() {
	        return (singleton != null) ? singleton
	                : new DTCFragment2();
	    }

		@Override
		public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			inflater.inflate(R.menu.fragment_dtc, menu);
			// Kept so that the handler can re-enable its first item on message 2000.
			this.menu = menu;
		}

		@Override
		public boolean onOptionsItemSelected(@NonNull MenuItem item) {

			switch (item.getItemId()) {
			
			case R.id.fdtc_leer:
			
				// Clears the list and runs the full read chain again.
				actualizarDtcs();
				
				return true;

			case R.id.fdtc_borrar:

		                // Opens the warning first; the clear command is sent only from dialog 1
		                // after a second confirmation.
		                showDialog(2);
			
				return true;
				
			case R.id.fdtc_libreria:
				
				
				showDialog(4);
				
				return true;
				
			case R.id.fdtc_mandar:
				
			// Shares the list as plain text through a chooser. For items P0133 and U0123 the text
			// is "DTC's:\nP0133\nU0123\n". With no app to take it, a toast is shown and the error
			// logged.
			try {
					StringBuilder allDTCs = new StringBuilder();

						for (int i = 0; i < aaDtcs.getCount(); i++) {
							allDTCs.append(aaDtcs.getItem(i));
							allDTCs.append('\n');
						}

						String mandarTexto = "DTC's:\n" + allDTCs.toString();

					Intent smsIntent = new Intent(Intent.ACTION_SEND);
					smsIntent.setType("text/plain");
					smsIntent.putExtra(Intent.EXTRA_TEXT, mandarTexto);
					startActivity(Intent.createChooser(smsIntent, getString(R.string.dtc_send)));

				    } catch (ActivityNotFoundException e) {
			            Toast.makeText(mActivity, getString(R.string.dtc_no_apps), Toast.LENGTH_LONG).show();
			            Log.e("Dtc", "No se pueden mandar mensajes", e);
			          }

				return true;
				
			case android.R.id.home:
				
				if (mActivity instanceof MainActivity) {
					MainActivity activity = (MainActivity) mActivity;
				}
				
				// Consumes the home action without further effect.
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}}
    
	}
