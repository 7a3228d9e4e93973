/*
 * Builds and handles the options menu for one of five fragment kinds, chosen by the kind integer
 * given at construction, and casts owner to that kind's fragment class in every callback.
 * onCreateMenu inflates the kind's menu resource, and onPrepareMenu enables or shows items from a
 * flag read on the owner. onMenuItemSelected runs the chosen action: re-reading codes, opening
 * erase or library dialogs, sharing or e-mailing the code list with its replies, saving it to a
 * text file in external storage, or switching graph mode and navigating. The kind must match the
 * owner's class, or the first cast throws ClassCastException.
 */
package app.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.LinkedList;

import model.DataLine;
import mx.com.garrevan.BuscarLibreriaChevrolet;
import mx.com.garrevan.DTCChevroletFragment;
import mx.com.garrevan.DTCDaewooFragment;
import mx.com.garrevan.DTCNissanFragment;
import mx.com.garrevan.GraficasFragment;
import mx.com.garrevan.R;
import mx.com.garrevan.SetPreferencesActivity;
import mx.com.garrevan.dialogs.BuscarLibreriaNissanDialog;
import mx.com.garrevan.dialogs.SeleccionaBorradoChevrolet;
import mx.com.garrevan.dialogs.SeleccionaBorradoDaewoo;
import mx.com.garrevan.dialogs.SeleccionaBorradoNissan;
import mx.com.garrevan.services.GraficasService;
import mx.com.garrevan.ui.DTCFragment2;

import androidx.core.view.MenuProvider;

/**
 * Menu provider shared by several fragments: kind 0 is DTCFragment2, 1 Chevrolet,
 * 2 Daewoo, 3 Nissan and any other value the graphs fragment.
 */
public final class FragmentMenuCallback implements MenuProvider {
   
   /**
    * Fragment whose fields and methods every action uses; each callback casts it to the class that
    * its kind selects.
    */
   public final Fragment owner;
   /**
    * Fixed at construction, so one instance always takes the same switch branch in all three
    * callbacks.
    */
   public final int kind;
   
   public FragmentMenuCallback(int kind, Fragment owner) {
      super();
      this.kind = kind;
      this.owner = owner;
   }
   
   @Override
   public void onCreateMenu(Menu menu, MenuInflater menuInfl) {
      // Kinds 1, 2 and 3 inflate the same resource, so they share item ids and onMenuItemSelected
      // tests the same dtc_* ids in each of their branches.
      switch (kind) {
         case 0:
            menuInfl.inflate(R.menu.fragment_dtc, menu);
            return;
         case 1:
            menuInfl.inflate(R.menu.dtc_actions, menu);
            return;
         case 2:
            menuInfl.inflate(R.menu.dtc_actions, menu);
            return;
         case 3:
            menuInfl.inflate(R.menu.dtc_actions, menu);
            return;
         default:
            // The default branch also catches negative or out-of-range kinds, which then get the
            // graph menu.
            menuInfl.inflate(R.menu.menu_graficas, menu);
       }
   }
   
   @Override
   public void onPrepareMenu(Menu menu) {
      // Each code kind gives every item the same enabled state, so the whole menu turns on or off
      // together each time it is prepared.
      switch (kind) {
         case 0:
            int count1 = menu.size();
            
            for (int i1 = 0; i1 < count1; i1++) {
               // For kind 0 the switch flag is resetPending; kinds 1 to 3 read an idle field
               // instead.
               menu.getItem(i1).setEnabled(((DTCFragment2) owner).resetPending);
            }
            
            return;
         case 1:
            int count2 = menu.size();
            
            for (int i2 = 0; i2 < count2; i2++) {
               menu.getItem(i2).setEnabled(((DTCChevroletFragment) owner).idle);
            }
            
            return;
         case 2:
            int count3 = menu.size();
            
            for (int i3 = 0; i3 < count3; i3++) {
               menu.getItem(i3).setEnabled(((DTCDaewooFragment) owner).idle);
            }
            
            return;
         case 3:
            int count4 = menu.size();
            
            for (int i4 = 0; i4 < count4; i4++) {
               menu.getItem(i4).setEnabled(((DTCNissanFragment) owner).idle);
            }
            
            return;
         default:
            // The graph menu relies on item order: position 0 is visible only in single-variable
            // mode and position 1 only otherwise, so exactly one of the two shows, and reordering
            // the resource changes which items these lines toggle.
            menu.getItem(0).setVisible(((GraficasFragment) owner).singleVariable);
            menu.getItem(1).setVisible(!((GraficasFragment) owner).singleVariable);
       }
   }
   
   @Override
   public boolean onMenuItemSelected(MenuItem item) {
      // Returns true when this provider handled the item and false to let the host try others;
      // android.R.id.home counts as handled in every branch but does nothing.
      switch (kind) {
         case 0:
            // Starts true so each recognised id needs no assignment; only the final else clears
            // it.
            boolean ret1 = true;
            int id1 = item.getItemId();
            if (id1 == R.id.fdtc_leer) {
               DTCFragment2.resetAdapter((DTCFragment2) owner);
            } else if (id1 == R.id.fdtc_borrar) {
               ((DTCFragment2) owner).showDialog(2);
            } else if (id1 == R.id.fdtc_libreria) {
               ((DTCFragment2) owner).showDialog(4);
            } else if (id1 == R.id.fdtc_mandar) {
               try {
                  // The text is a header line followed by each adapter item on its own line, e.g.
                  // items A and B give the header, then A and B, each ending in a newline.
                  String title1 = "DTC's:\n";
                  StringBuilder msg1 = new StringBuilder();
                  // getItem is cast to String, so the adapter must hold strings or the loop throws
                  // ClassCastException, which the catch below does not handle.
                  int count1 = ((DTCFragment2) owner).adapter.getCount();
                  
                  for (int i1 = 0; i1 < count1; ++i1) {
                     msg1.append((String) ((DTCFragment2) owner).adapter.getItem(i1));
                     msg1.append('\n');
                  }
                  
                  String dtcText = title1 + msg1;
                  Intent intent1 = new Intent();
                  intent1.setAction("android.intent.action.SEND");
                  intent1.setType("text/plain");
                  // The chooser offers every app that accepts plain text; an empty adapter still
                  // sends the header line alone.
                  intent1.putExtra("android.intent.extra.TEXT", dtcText);
                  ((DTCFragment2) owner).startActivity(Intent.createChooser(intent1, ((DTCFragment2) owner).getString(R.string.dtc_send)));
               } catch (ActivityNotFoundException ex) {
                  // 1 is Toast.LENGTH_LONG; the toast uses the owner's activity field as its
                  // context.
                  Toast.makeText(((DTCFragment2) owner).activity, R.string.dtc_no_apps, 1).show();
                  Log.e("Dtc", "No se pueden mandar mensajes", ex);
               }
            } else if (item.getItemId() != android.R.id.home) {
               // Home is left out of this test so it stays handled; any other unknown id falls
               // through to false.
               ret1 = false;
            }
            
            return ret1;
         case 1:
            // Same result rule as kind 0; home is tested first only to keep it out of the final
            // else.
            boolean ret2 = true;
            int id2 = item.getItemId();
            if (id2 == android.R.id.home) {
               ret2 = true;
            } else if (id2 == R.id.dtc_actualizar) {
               ((DTCChevroletFragment) owner).startAnalysis();
            } else if (id2 == R.id.dtc_borrar) {
               // This erase dialog receives the owner's protocol value in its arguments under the
               // key "protocolo"; the erase dialogs of kinds 2 and 3 get no arguments.
               int protocol2 = ((DTCChevroletFragment) owner).protocol;
               SeleccionaBorradoChevrolet dialog2 = new SeleccionaBorradoChevrolet();
               Bundle args2 = new Bundle();
               args2.putInt("protocolo", protocol2);
               dialog2.setArguments(args2);
               // Shown on the owner's parent fragment manager under a fixed tag.
               dialog2.show(((DTCChevroletFragment) owner).getParentFragmentManager(), "SeleccionaBorradoChevrolet");
            } else if (id2 == R.id.dtc_library) {
               BuscarLibreriaChevrolet dialog = new BuscarLibreriaChevrolet();
               dialog.show(((DTCChevroletFragment) owner).getParentFragmentManager(), "BuscarLibreriaChevrolet");
            } else if (id2 == R.id.dtc_enviar) {
               // Body lists the adapter items, then an empty line and a Respuestas line, then each
               // reply; e.g. one code C and one reply R give the header, C, an empty line, the
               // Respuestas line and R, each ending in a newline.
               StringBuilder msg2 = new StringBuilder("DTC's Chevrolet:\n");
               ArrayAdapter adapter2 = ((DTCChevroletFragment) owner).adapter;
               int count5 = adapter2.getCount();
               
               for (int i5 = 0; i5 < count5; ++i5) {
                  msg2.append((String) ((DTCChevroletFragment) owner).adapter.getItem(i5));
                  msg2.append('\n');
               }
               
               msg2.append("\nRespuestas:\n");
               // An empty replies list still leaves the Respuestas line in the text.
               int replyCount2 = ((DTCChevroletFragment) owner).replies.size();
               
               for (int r2 = 0; r2 < replyCount2; ++r2) {
                  msg2.append((String) ((DTCChevroletFragment) owner).replies.get(r2));
                  msg2.append('\n');
               }
               
               String msg3 = msg2.toString();
               // message/rfc822 limits the chooser to apps that take e-mail; EXTRA_EMAIL must be a
               // String array even for a single recipient.
               Intent intent = new Intent("android.intent.action.SEND");
               intent.setType("message/rfc822");
               String[] emailAddress = new String[1];
               emailAddress[0] = "ingenieria@vendor.example";
               intent.putExtra("android.intent.extra.EMAIL", emailAddress);
               intent.putExtra("android.intent.extra.SUBJECT", "Motorlab Chevrolet");
               intent.putExtra("android.intent.extra.TEXT", msg3);
               
               // Only the activity start is inside the try, since only it throws
               // ActivityNotFoundException when no e-mail app is installed.
               try {
                  ((DTCChevroletFragment) owner).startActivity(Intent.createChooser(intent, ((DTCChevroletFragment) owner).getString(R.string.dtc_send)));
               } catch (ActivityNotFoundException e1) {
                  Log.d("DTCChevroletFragment", "Error", e1);
                  Toast.makeText(((DTCChevroletFragment) owner).activity, R.string.verificacion_no_email_client, 1).show();
               }
            } else if (id2 == R.id.dtc_guardar) {
               AppCompatActivity activity2 = ((DTCChevroletFragment) owner).activity;
               // 0 is PackageManager.PERMISSION_GRANTED; without the grant this tap only requests
               // WRITE_EXTERNAL_STORAGE with request code 2000 and writes nothing.
               if (ActivityCompat.checkSelfPermission(activity2, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                  AppCompatActivity requester2 = ((DTCChevroletFragment) owner).activity;
                  ActivityCompat.requestPermissions(requester2, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2000);
               } else {
                  // Rebuilds the same text as the e-mail body, since each branch builds its own
                  // copy.
                  StringBuilder msg4 = new StringBuilder("DTC's Chevrolet:\n");
                  ArrayAdapter adapter4 = ((DTCChevroletFragment) owner).adapter;
                  int count6 = adapter4.getCount();
                  
                  for (int i6 = 0; i6 < count6; ++i6) {
                     msg4.append((String) ((DTCChevroletFragment) owner).adapter.getItem(i6));
                     msg4.append('\n');
                  }
                  
                  msg4.append("\nRespuestas:\n");
                  int replyCount4 = ((DTCChevroletFragment) owner).replies.size();
                  
                  for (int r4 = 0; r4 < replyCount4; ++r4) {
                     msg4.append((String) ((DTCChevroletFragment) owner).replies.get(r4));
                     msg4.append('\n');
                  }
                  
                  String msg5 = msg4.toString();
                  File exportFile = null;
                  // Target folder sits directly under the external storage root; File joins the
                  // child name to the parent even with its leading slash.
                  File exportDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/MotorlabAndroid");
                  // mkdirs returns false when the folder already exists, so isDirectory covers
                  // that case; if neither holds, exportFile stays null and the save is skipped
                  // without any toast.
                  if (exportDir.mkdirs() || exportDir.isDirectory()) {
                     // The current time in milliseconds gives each save its own file name, unless
                     // two saves fall in the same millisecond.
                     exportFile = new File(exportDir, "Motorlab_Chevrolet_" + System.currentTimeMillis() + ".txt");
                  }
                  
                  if (exportFile != null) {
                     // try-with-resources closes the file stream even when the write throws; the
                     // writer uses the default charset.
                     try (FileOutputStream fileStream = new FileOutputStream(exportFile)) {
                        OutputStreamWriter ostream = new OutputStreamWriter(fileStream);
                        ostream.write(msg5);
                        ostream.flush();
                        ostream.close();
                        Toast.makeText(((DTCChevroletFragment) owner).activity, R.string.dtc_file_saved_successful, 1).show();
                     } catch (FileNotFoundException e2) {
                        Log.d("DTCChevroletFragment", "Error", e2);
                        Toast.makeText(((DTCChevroletFragment) owner).activity, R.string.dtc_file_not_found, 1).show();
                     } catch (IOException e3) {
                        Log.d("DTCChevroletFragment", "Error", e3);
                        Toast.makeText(((DTCChevroletFragment) owner).activity, R.string.dtc_file_saved_failed, 1).show();
                     }
                  }
               }
            } else {
               ret2 = false;
            }
            
            return ret2;
         case 2:
            // Mirrors kind 1, except that analysis starts through a static method taking the
            // owner, the erase dialog gets no arguments and replies come from the owner's
            // responses list.
            boolean ret = true;
            int id = item.getItemId();
            if (id == android.R.id.home) {
               ret = true;
            } else if (id == R.id.dtc_actualizar) {
               DTCDaewooFragment.startAnalysis((DTCDaewooFragment) owner);
            } else if (id == R.id.dtc_borrar) {
               SeleccionaBorradoDaewoo seleccionaDialog = new SeleccionaBorradoDaewoo();
               seleccionaDialog.show(((DTCDaewooFragment) owner).getParentFragmentManager(), "SeleccionaBorradoDaewoo");
            } else if (id == R.id.dtc_library) {
               // The library item opens the same dialog class and tag as kind 1.
               BuscarLibreriaChevrolet dialog = new BuscarLibreriaChevrolet();
               dialog.show(((DTCDaewooFragment) owner).getParentFragmentManager(), "BuscarLibreriaChevrolet");
            } else if (id == R.id.dtc_enviar) {
               StringBuilder msg1 = new StringBuilder("DTC's Daewoo:\n");
               ArrayAdapter adapter1 = ((DTCDaewooFragment) owner).adapter;
               int count1 = adapter1.getCount();
               
               for (int i1 = 0; i1 < count1; ++i1) {
                  msg1.append((String) ((DTCDaewooFragment) owner).adapter.getItem(i1));
                  msg1.append('\n');
               }
               
               msg1.append("\nRespuestas:\n");
               // As in kind 1, an empty responses list still leaves the Respuestas line in the
               // body.
               int responseCount1 = ((DTCDaewooFragment) owner).responses.size();
               
               for (int r1 = 0; r1 < responseCount1; ++r1) {
                  msg1.append((String) ((DTCDaewooFragment) owner).responses.get(r1));
                  msg1.append('\n');
               }
               
               String msg2 = msg1.toString();
               Intent intent = new Intent("android.intent.action.SEND");
               intent.setType("message/rfc822");
               String[] emailAddress = new String[1];
               emailAddress[0] = "ingenieria@vendor.example";
               intent.putExtra("android.intent.extra.EMAIL", emailAddress);
               intent.putExtra("android.intent.extra.SUBJECT", "Motorlab Daewoo");
               intent.putExtra("android.intent.extra.TEXT", msg2);
               
               try {
                  ((DTCDaewooFragment) owner).startActivity(Intent.createChooser(intent, ((DTCDaewooFragment) owner).getString(R.string.dtc_send)));
               } catch (ActivityNotFoundException e1) {
                  Log.d("DTCDaewooFragment", "Error", e1);
                  Toast.makeText(((DTCDaewooFragment) owner).activity, R.string.verificacion_no_email_client, 1).show();
               }
            } else if (id == R.id.dtc_guardar) {
               AppCompatActivity activity1 = ((DTCDaewooFragment) owner).activity;
               // Same permission rule as kind 1: without the grant only the request with code 2000
               // is made and no file is written.
               if (ActivityCompat.checkSelfPermission(activity1, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                  AppCompatActivity requester1 = ((DTCDaewooFragment) owner).activity;
                  ActivityCompat.requestPermissions(requester1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2000);
               } else {
                  StringBuilder msg3 = new StringBuilder("DTC's Daewoo:\n");
                  ArrayAdapter adapter3 = ((DTCDaewooFragment) owner).adapter;
                  int count3 = adapter3.getCount();
                  
                  for (int i3 = 0; i3 < count3; ++i3) {
                     msg3.append((String) ((DTCDaewooFragment) owner).adapter.getItem(i3));
                     msg3.append('\n');
                  }
                  
                  msg3.append("\nRespuestas:\n");
                  int responseCount3 = ((DTCDaewooFragment) owner).responses.size();
                  
                  for (int r3 = 0; r3 < responseCount3; ++r3) {
                     msg3.append((String) ((DTCDaewooFragment) owner).responses.get(r3));
                     msg3.append('\n');
                  }
                  
                  String msg4 = msg3.toString();
                  File exportFile = null;
                  File exportDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/MotorlabAndroid");
                  // As in kind 1, a folder that neither exists nor can be created leaves
                  // exportFile null, and nothing is saved or shown.
                  if (exportDir.mkdirs() || exportDir.isDirectory()) {
                     exportFile = new File(exportDir, "Motorlab_Daewoo_" + System.currentTimeMillis() + ".txt");
                  }
                  
                  if (exportFile != null) {
                     try (FileOutputStream fileStream = new FileOutputStream(exportFile)) {
                        OutputStreamWriter ostream = new OutputStreamWriter(fileStream);
                        ostream.write(msg4);
                        ostream.flush();
                        ostream.close();
                        Toast.makeText(((DTCDaewooFragment) owner).activity, R.string.dtc_file_saved_successful, 1).show();
                     } catch (FileNotFoundException e2) {
                        Log.d("DTCDaewooFragment", "Error", e2);
                        Toast.makeText(((DTCDaewooFragment) owner).activity, R.string.dtc_file_not_found, 1).show();
                     } catch (IOException e3) {
                        Log.d("DTCDaewooFragment", "Error", e3);
                        Toast.makeText(((DTCDaewooFragment) owner).activity, R.string.dtc_file_saved_failed, 1).show();
                     }
                  }
               }
            } else {
               ret = false;
            }
            
            return ret;
         case 3:
            // Mirrors kind 1 with the owner's listAdapter and replyQueue; its toasts and logs use
            // strings resolved through getString.
            boolean ret3 = true;
            int id3 = item.getItemId();
            if (id3 == android.R.id.home) {
               ret3 = true;
            } else if (id3 == R.id.dtc_actualizar) {
               ((DTCNissanFragment) owner).startAnalysis();
            } else if (id3 == R.id.dtc_borrar) {
               SeleccionaBorradoNissan seleccionaDialog3 = new SeleccionaBorradoNissan();
               seleccionaDialog3.show(((DTCNissanFragment) owner).getParentFragmentManager(), "SeleccionaBorradoNissan");
            } else if (id3 == R.id.dtc_library) {
               // Shown on the host activity's support fragment manager, not the owner's parent
               // fragment manager as in kinds 1 and 2.
               DialogFragment dialog = new BuscarLibreriaNissanDialog();
               FragmentActivity hostActivity = ((DTCNissanFragment) owner).activity;
               dialog.show(hostActivity.getSupportFragmentManager(), "BuscarLibreriaNissan");
            } else if (id3 == R.id.dtc_enviar) {
               StringBuilder msg1 = new StringBuilder("DTC's Nissan:\n");
               ArrayAdapter adapter1 = ((DTCNissanFragment) owner).listAdapter;
               int count1 = adapter1.getCount();
               
               for (int i1 = 0; i1 < count1; ++i1) {
                  msg1.append((String) ((DTCNissanFragment) owner).listAdapter.getItem(i1));
                  msg1.append('\n');
               }
               
               msg1.append("\nRespuestas:\n");
               int replyCount1 = ((DTCNissanFragment) owner).replyQueue.size();
               
               for (int r1 = 0; r1 < replyCount1; ++r1) {
                  msg1.append((String) ((DTCNissanFragment) owner).replyQueue.get(r1));
                  msg1.append('\n');
               }
               
               String msg2 = msg1.toString();
               Intent intent = new Intent("android.intent.action.SEND");
               intent.setType("message/rfc822");
               String[] emailAddress = new String[1];
               emailAddress[0] = "ingenieria@vendor.example";
               intent.putExtra("android.intent.extra.EMAIL", emailAddress);
               intent.putExtra("android.intent.extra.SUBJECT", "Motorlab Nissan");
               intent.putExtra("android.intent.extra.TEXT", msg2);
               
               try {
                  ((DTCNissanFragment) owner).startActivity(Intent.createChooser(intent, ((DTCNissanFragment) owner).getString(R.string.dtc_send)));
               } catch (ActivityNotFoundException e1) {
                  // Logged at error level with the localized message as the log text, where kinds
                  // 1 and 2 log at debug level.
                  String noClientMessage = ((DTCNissanFragment) owner).getString(R.string.verificacion_no_email_client);
                  Log.e("DTCNissanFragment", noClientMessage, e1);
                  Toast.makeText(((DTCNissanFragment) owner).activity, ((DTCNissanFragment) owner).getString(R.string.verificacion_no_email_client), 1).show();
               }
            } else if (id3 == R.id.dtc_guardar) {
               AppCompatActivity activity3 = ((DTCNissanFragment) owner).activity;
               if (ActivityCompat.checkSelfPermission(activity3, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                  AppCompatActivity requester3 = ((DTCNissanFragment) owner).activity;
                  ActivityCompat.requestPermissions(requester3, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2000);
               } else {
                  StringBuilder msg3 = new StringBuilder("DTC's Nissan:\n");
                  ArrayAdapter adapter3 = ((DTCNissanFragment) owner).listAdapter;
                  int count3 = adapter3.getCount();
                  
                  for (int i3 = 0; i3 < count3; ++i3) {
                     msg3.append((String) ((DTCNissanFragment) owner).listAdapter.getItem(i3));
                     msg3.append('\n');
                  }
                  
                  msg3.append("\nRespuestas:\n");
                  int replyCount3 = ((DTCNissanFragment) owner).replyQueue.size();
                  
                  for (int r3 = 0; r3 < replyCount3; ++r3) {
                     msg3.append((String) ((DTCNissanFragment) owner).replyQueue.get(r3));
                     msg3.append('\n');
                  }
                  
                  String msg4 = msg3.toString();
                  File exportDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/MotorlabAndroid");
                  // Unlike kinds 1 and 2 the result of mkdirs is not checked, so a folder that
                  // cannot be created surfaces as FileNotFoundException from the stream and the
                  // not-found toast.
                  exportDir.mkdirs();
                  File exportFile = new File(exportDir, "Motorlab_Nissan_" + System.currentTimeMillis() + ".txt");
                  
                  try (FileOutputStream fileStream = new FileOutputStream(exportFile)) {
                     OutputStreamWriter ostream = new OutputStreamWriter(fileStream);
                     ostream.write(msg4);
                     ostream.flush();
                     ostream.close();
                     String savedMessage = ((DTCNissanFragment) owner).getString(R.string.dtc_file_saved_successful);
                     // Success and write-failure toasts use requireContext(), which throws
                     // IllegalStateException if the owner is detached; the not-found toast uses
                     // the activity field.
                     Toast.makeText(((DTCNissanFragment) owner).requireContext(), savedMessage, 1).show();
                  } catch (FileNotFoundException e2) {
                     String notFoundMessage = ((DTCNissanFragment) owner).getString(R.string.dtc_file_not_found);
                     Log.e("DTCNissanFragment", notFoundMessage, e2);
                     Toast.makeText(((DTCNissanFragment) owner).activity, ((DTCNissanFragment) owner).getString(R.string.dtc_file_not_found), 1).show();
                  } catch (IOException e3) {
                     String failedMessage = ((DTCNissanFragment) owner).getString(R.string.dtc_file_saved_failed);
                     Log.e("DTCNissanFragment", failedMessage, e3);
                     String failedToast = ((DTCNissanFragment) owner).getString(R.string.dtc_file_saved_failed);
                     Toast.makeText(((DTCNissanFragment) owner).requireContext(), failedToast, 1).show();
                  }
               }
            } else {
               ret3 = false;
            }
            
            return ret3;
         default:
            // Starts false, unlike the code kinds, so any id other than home and the three graph
            // items returns false; each handled branch sets true itself.
            boolean ret4 = false;
            // Any NullPointerException in the branches is logged and the method returns what ret4
            // held when it was thrown, so a failure partway through leaves it false while earlier
            // steps, such as setting the mode, have already run.
            try {
               int id4 = item.getItemId();
               if (id4 == android.R.id.home) {
                  ret4 = true;
               } else if (id4 == R.id.mg_preferencias) {
                  ((GraficasFragment) owner).startActivity(new Intent(((GraficasFragment) owner).activity, SetPreferencesActivity.class));
                  ret4 = true;
               } else if (id4 == R.id.mg_quitar) {
                  ((GraficasFragment) owner).getViewModel().variableMode.setValue(1);
                  // The second variable is removed from the service only when its name differs
                  // from the first; with equal names only the mode, graph references and
                  // navigation change.
                  DataLine variable1 = ((GraficasFragment) owner).variable1;
                  String name1 = variable1.name;
                  DataLine variable2 = ((GraficasFragment) owner).variable2;
                  String name2 = variable2.name;
                  if (!name1.equals(name2)) {
                     GraficasService grServ = ((GraficasFragment) owner).graphService;
                     grServ.removeVariable(name2, 2);
                     // Unchecked cast of the view model's current list; removeLast drops its final
                     // entry in step with removing the second name from the service, and throws
                     // NoSuchElementException on an empty list, which the catch does not handle.
                     LinkedList lines = (LinkedList) ((GraficasFragment) owner).getViewModel().variables.getValue();
                     if (lines != null) {
                        lines.removeLast();
                     }
                  }
                  
                  ((GraficasFragment) owner).graphView2 = null;
                  ((GraficasFragment) owner).textGraph2 = null;
                  // The second graph's view and text references are cleared before this refresh
                  // call, so it runs with both set to null.
                  GraficasFragment.refreshGraphs((GraficasFragment) owner);
                  // Called twice to go up two levels in the navigation graph.
                  NavHostFragment.findNavController(owner).navigateUp();
                  NavHostFragment.findNavController(owner).navigateUp();
                  ret4 = true;
               } else if (id4 == R.id.mg_nueva) {
                  ((GraficasFragment) owner).getViewModel().variableMode.setValue(2);
                  // Mode is set to 2 before navigating to the destination of this graph action,
                  // with no arguments.
                  NavHostFragment.findNavController(owner).navigate(R.id.action_graficasFragment_to_checarDisponiblesFragment, (Bundle) null);
                  ret4 = true;
               }
            } catch (NullPointerException e) {
               Log.e("GraficasFragment", "Error: " + e);
            }
            
            return ret4;
      }
   }
}
