/*
 * Lets the user pick a model year, then a vehicle, then an info entry from three chained spinners,
 * saves the three chosen strings to shared preferences and navigates to the next screen. The brand
 * number read from the arguments in onAttach decides which set of string-array resources
 * onItemSelected loads. Choosing a year fills the vehicle spinner; choosing a vehicle fills the
 * info spinner and reveals the buttons. Each step looks up an array resource id and wraps that
 * array in an ArrayAdapter. The fragment is the listener for its own spinners and buttons, so
 * every user action comes back to onItemSelected or onClick. It binds to BluetoothService in
 * onStart and unbinds in onStop through one connection object, and onAttach must run before
 * onCreateView because the view setup reads the activity field that onAttach fills.
 */
package mx.com.garrevan

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.VehicleSelectBaseBinding
import mx.com.garrevan.services.BluetoothService
import androidx.preference.PreferenceManager
import androidx.navigation.fragment.NavHostFragment

/**
 * One instance listens to all three spinners and both buttons. That is why onItemSelected and
 * onClick tell their callers apart by view id instead of having a listener per view.
 */
class ChevroletSelectFragment : Fragment(), AdapterView.OnItemSelectedListener,
    View.OnClickListener {

    /**
     * Holds the year list. Its selected text picks the vehicle array, and it is read again when a
     * vehicle is chosen to pick the info array, so the two lookups always agree on the year shown.
     */
    lateinit var spinnerModel: Spinner
    /**
     * Gets an adapter only after a year is chosen. Its selected position, not its text, picks the
     * info array, so the order of entries in each year's vehicle array must match the case numbers
     * in onItemSelected.
     */
    lateinit var spinnerVehicle: Spinner
    /**
     * Last level of the chain. Its selected text is saved under the key Infor when Continue is
     * pressed, and its adapter is replaced every time a vehicle maps to a known info array.
     */
    lateinit var spinnerInfo: Spinner
    /**
     * Made visible together with the vehicle spinner once a year has produced a vehicle list; the
     * shown code never hides it again.
     */
    lateinit var tvChevVehicle: TextView
    /**
     * Made visible together with the info spinner, only when a vehicle position maps to a known
     * info array.
     */
    lateinit var tvChevInfo: TextView
    lateinit var buttonCancel: Button
    /**
     * Made visible with the cancel button when an info list loads. Pressing it makes onClick save
     * all three current selections and navigate on.
     */
    lateinit var buttonContinue: Button
    /**
     * Assigned in onCreateView, and every view field above is copied out of it there. Reading any
     * of these lateinit fields before that call throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VehicleSelectBaseBinding
    /**
     * Chooses the resource set in onItemSelected, where the values 1, 2 and 3 each have a branch.
     * It is 0 when the arguments lack the marca key. With 0 or any other value no branch matches,
     * so choosing a year fills nothing further.
     */
    var brand: Int = 0
    /**
     * Kept as a plain JVM field so that no getActivity() getter is generated, since that getter
     * would clash with Fragment's own final getActivity(). Inside this class the name activity
     * therefore means this field, which is set only in onAttach and stays null if the host is not
     * an AppCompatActivity.
     */
    @JvmField
    var activity: AppCompatActivity? = null
    /**
     * Null until onAttach sees an AppCompatActivity. onClick dereferences it with !!, so the
     * Continue path relies on that attach having happened.
     */
    var preferences: SharedPreferences? = null
    var bluetoothService: BluetoothService? = null
    /**
     * Created once per fragment instance from an int argument and this fragment. The same object
     * must go to both bindService and unbindService, because Android matches an unbind to its bind
     * by the connection instance.
     */
    val serviceConnection = TaggedServiceConnection(
        27 + 17,
        this@ChevroletSelectFragment
    )
    /**
     * True between the bind in onStart and the unbind in onStop. It lets onStop skip the unbind
     * when no bind is outstanding, so a repeated onStop has no effect.
     */
    private var serviceBound = false

    /**
     * Runs before onCreateView and captures the host activity, the preferences and the brand. If
     * the context is not an AppCompatActivity nothing is stored, and the later !! uses of activity
     * and preferences throw NullPointerException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            this.activity = context
            // The file name is the package name followed by _preferences, opened in private mode.
            // This is the same file the androidx PreferenceManager opens as the default
            // preferences, so values written through this object can also be read through that
            // API.
            preferences = context.getSharedPreferences(
                context.packageName + "_preferences",
                Context.MODE_PRIVATE
            )
            // requireArguments throws IllegalStateException when the fragment was created without
            // an arguments bundle. With a bundle that lacks the marca key, the brand falls back to
            // 0, and onItemSelected then has no branch to run.
            brand = requireArguments().getInt("marca", 0)
        }
    }

    /**
     * Inflates the layout through data binding, copies its views into the fields, wires the
     * listeners and fills only the year spinner. The vehicle and info spinners get their adapters
     * later, from onItemSelected. The toolbar title is set on the host's support action bar, which
     * may be null, and then the title call is skipped.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself; passing true here would make the inflater attach the view to the
        // container as well.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_chevrolet_select,
            container,
            false
        )
        //De esta forma le colocamos el titulo al toolBar
        activity!!.supportActionBar?.setTitle(getString(R.string.achevpf_titulo))
        // One year list is used for every brand. Its strings must equal the year literals compared
        // in onItemSelected, such as 2006 or 2013, or the year lookups there fall to their else
        // branches and the info lookups find nothing.
        val emptyModel = resources.getStringArray(R.array.chevrolet_model)
        spinnerModel = binding.modelSpinner
        spinnerVehicle = binding.vehicleSpinner
        spinnerInfo = binding.infoSpinner
        tvChevVehicle = binding.vehicleLabel
        tvChevInfo = binding.typeLabel
        buttonCancel = binding.cancelButton
        buttonContinue = binding.continueButton
        // Both buttons report to onClick, which separates them by comparing view ids.
        buttonCancel.setOnClickListener(this)
        buttonContinue.setOnClickListener(this)
        // The cast requires the host activity to be MainActivity, or it throws ClassCastException.
        // Each year string is written into the TextView with id s_c_m_text inside the
        // spinner_chev_model row layout.
        val adapterModel = ArrayAdapter<CharSequence>(
            activity as MainActivity,
            R.layout.spinner_chev_model, R.id.s_c_m_text, emptyModel
        )
        spinnerModel.adapter = adapterModel
        // The listener is attached after the adapter. When the spinner is first laid out it
        // reports its initial position 0 through onItemSelected, so the first year's vehicle list
        // appears without any tap by the user.
        spinnerModel.onItemSelectedListener = this
        return binding.root
    }

    /**
     * Binds on every start, so this fragment holds a binding to the service only between onStart
     * and onStop.
     */
    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE creates the service if it is not already running and keeps it alive at
        // least while this binding exists. The connection object receives the binder when the
        // system connects.
        activity!!.bindService(
            Intent(
            activity,
            BluetoothService::class.java
        ), serviceConnection, Context.BIND_AUTO_CREATE)
        // Set right after the bind call, so that onStop pairs exactly one unbind with this bind.
        serviceBound = true
    }

    /**
     * After this runs, the fragment holds no binding until the next onStart binds again.
     */
    override fun onStop() {
        super.onStop()
        // Unbinding is tied to the bind made in onStart. unbindService throws
        // IllegalArgumentException for a connection that is not currently bound.
        if (serviceBound) {
            activity!!.unbindService(serviceConnection)
            serviceBound = false
        }
    }

    /**
     * Cancel and Continue are recognised only by the ids chev_select_button_cancel and
     * chev_select_button_cont. The views bound as cancelButton and continueButton must carry those
     * ids in the layout for either branch to run; a click from any other id does nothing.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.chev_select_button_cancel) {
            // Cancel writes nothing and returns to the previous destination in the navigation
            // graph.
            NavHostFragment.findNavController(this).navigateUp()
        } else if (v.id == R.id.chev_select_button_cont) {
            // Continue stores the displayed text of all three selections, not their positions. For
            // example, the next screen sees the year string exactly as it appears in the first
            // spinner.
            val editor = preferences!!.edit()
            editor.putString("model", spinnerModel.selectedItem.toString())
            editor.putString("vehicle", spinnerVehicle.selectedItem.toString())
            // The key is spelled Infor and must be read back under that exact spelling. All three
            // values go through one editor, so they are committed together by the single apply
            // below.
            editor.putString("Infor", spinnerInfo.selectedItem.toString())
            // apply updates the in-memory preferences at once and writes to disk in the
            // background. Any code that reads these preferences after this line, including the
            // destination reached next, already sees the new values.
            editor.apply()
            // Navigates along the action declared for this fragment in the navigation graph. This
            // call passes no arguments; the selections are available only through the preferences
            // written above.
            NavHostFragment.findNavController(this).navigate(R.id.action_chevroletSelectFragment_to_ajusteChevroletParentFragment, null)
        }
    }
    /**
     * Runs a two-level cascade for the current brand. A year selection installs a new vehicle
     * adapter, which resets the vehicle spinner to its first entry, and the vehicle spinner then
     * reports that entry back here. That second call loads the info array for the vehicle.
     * Positions and text are taken from the spinners' own selection state rather than from the
     * callback arguments.
     */
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
        // Only 1, 2 and 3 have branches. Any other brand value matches nothing, so year and
        // vehicle selections then change nothing on screen.
        when (brand) {
            // First brand. Years 2006 to 2012 have their own vehicle arrays, and any other year
            // string uses the 2013 arrays.
            1 -> //CHEVROLET
                if (adapterView.id == R.id.spinner_chev_model) {
                    // Vehicle list for the chosen year. It is rebuilt on every year change, and
                    // installing it as a new adapter moves the vehicle spinner back to its first
                    // entry.
                    val listVehicles: Array<String?>
                    // Starts at 0 but is always overwritten, because the when below ends in an
                    // else branch.
                    var idArray = 0
                    // Worked example: the string 2009 picks the 2009 vehicle array, while 2015, or
                    // any other string not listed, falls to else and gets the 2013 array.
                    when (spinnerModel.selectedItem.toString()) {
                        "2006" -> idArray = R.array.chevrolet_2006
                        "2007" -> idArray = R.array.chevrolet_2007
                        "2008" -> idArray = R.array.chevrolet_2008
                        "2009" -> idArray = R.array.chevrolet_2009
                        "2010" -> idArray = R.array.chevrolet_2010
                        "2011" -> idArray = R.array.chevrolet_2011
                        "2012" -> idArray = R.array.chevrolet_2012
                        else -> idArray =
                            R.array.chevrolet_2013
                    }
                    // getStringArray throws Resources.NotFoundException if the id names no array
                    // resource. Every branch above names a generated array id, so the id passed
                    // here always refers to an array.
                    listVehicles = resources.getStringArray(idArray)
                    // The vehicle spinner uses the same row layout and TextView id, s_c_v_text,
                    // for every brand.
                    val adapterVehicle = ArrayAdapter<CharSequence>(
                        activity as MainActivity,
                        R.layout.spinner_chev_vehicle, R.id.s_c_v_text, listVehicles
                    )
                    spinnerVehicle.adapter = adapterVehicle
                    // Reassigned on every year change. It is the same listener object each time,
                    // so repeating the assignment has no further effect.
                    spinnerVehicle.onItemSelectedListener = this
                    // Visibility is only ever switched on here. Later year changes swap the
                    // contents but never hide the spinner again.
                    spinnerVehicle.visibility = View.VISIBLE
                    tvChevVehicle.visibility = View.VISIBLE
                } else if (adapterView.id == R.id.spinner_chev_vehicle) {
                    // Info list for the selected vehicle, assigned only when the lookup below
                    // finds an id.
                    var infoVehicle: Array<String?>
                    // 0 means not found. It stays 0 when the year string or the position matches
                    // no case, and then the info spinner keeps whatever it was already showing.
                    var idArrayInfo = 0
                    // The vehicle is identified by position. Each case number below must equal the
                    // entry's index in that year's vehicle array, so inserting an entry into a
                    // resource array shifts every later case by one.
                    val position = spinnerVehicle.selectedItemPosition
                    // The year is read again from the year spinner rather than saved from the
                    // earlier call, so the info lookup always follows the year currently
                    // displayed.
                    when (spinnerModel.selectedItem.toString()) {
                        "2006" -> {
                            // The 2006 list has 13 handled positions, 0 to 12. A position of 13 or
                            // more would leave the id at 0 and keep the old info list.
                            when (position) {
                                0 ->                                    //Impala LS
                                    idArrayInfo = R.array.chevrolet_2006_Impala_LS
                                1 ->                                    //Impala LT
                                    idArrayInfo = R.array.chevrolet_2006_Impala_LT
                                2 ->                                    //Impala LT 3.5 Sedan
                                    idArrayInfo = R.array.chevrolet_2006_Impala_LT_3_5_Sedan
                                3 ->                                    //Impala LTZ
                                    idArrayInfo = R.array.chevrolet_2006_Impala_LTZ
                                4 ->                                    // Impala Police Sedan
                                    idArrayInfo = R.array.chevrolet_2006_Impala_Police_Sedan
                                5 ->                                    //Impala SS
                                    idArrayInfo = R.array.chevrolet_2006_Impala_SS
                                6 ->                                    //Monte Carlo
                                    idArrayInfo = R.array.chevrolet_2006_Monte_Carlo
                                7 ->                                    //Monte Carlo LT
                                    idArrayInfo = R.array.chevrolet_2006_Monte_Carlo_LT
                                8 ->                                    //Monte Carlo LT 3.5 Coupe
                                    idArrayInfo = R.array.chevrolet_2006_Monte_Carlo_LT_3_5_Coupe
                                9 ->                                    //Monte Carlo LTZ
                                    idArrayInfo = R.array.chevrolet_2006_Monte_Carlo_LTZ
                                10 ->                                    //Monte Carlo SS
                                    idArrayInfo = R.array.chevrolet_2006_Monte_Carlo_SS
                                11 ->                                    //Sonora
                                    idArrayInfo = R.array.chevrolet_2006_Sonora
                                12 ->                                    //Otros
                                    idArrayInfo = R.array.chevrolet_2006_Otros
                            }
                        }
                        "2007" -> {
                            // The 2007 list has 14 handled positions, 0 to 13. For example,
                            // position 9 loads the 2007 array named in that case.
                            when (position) {
                                0 ->                                    //Avalanche
                                    idArrayInfo = R.array.chevrolet_2007_Avalanche
                                1 ->                                    //Captiva
                                    idArrayInfo = R.array.chevrolet_2007_Captiva
                                2 ->                                    //Cobalt
                                    idArrayInfo = R.array.chevrolet_2007_Cobalt
                                3 ->                                    //Equinox
                                    idArrayInfo = R.array.chevrolet_2007_Equinox
                                4 ->                                    //Express
                                    idArrayInfo = R.array.chevrolet_2007_Express
                                5 ->                                    //HHR
                                    idArrayInfo = R.array.chevrolet_2007_HHR
                                6 ->                                    //Savana
                                    idArrayInfo = R.array.chevrolet_2007_Savana
                                7 ->                                    //Sierra pick up
                                    idArrayInfo = R.array.chevrolet_2007_Sierra
                                8 ->                                    //Sierra Classic
                                    idArrayInfo = R.array.chevrolet_2007_Sierra_Classic
                                9 ->                                    //Silverado
                                    idArrayInfo = R.array.chevrolet_2007_Silverado
                                10 ->                                    //Silverado Classic
                                    idArrayInfo = R.array.chevrolet_2007_Silverado_Classic
                                11 ->                                    //Suburban
                                    idArrayInfo = R.array.chevrolet_2007_Suburban
                                12 ->                                    //Tahoe
                                    idArrayInfo = R.array.chevrolet_2007_Tahoe
                                13 ->                                    //Yukon
                                    idArrayInfo = R.array.chevrolet_2007_Yukon
                            }
                        }
                        "2008" -> {
                            // The 2008 list has 26 handled positions, 0 to 25, the longest table
                            // for this brand.
                            when (position) {
                                0 ->                                    //Acadia
                                    idArrayInfo = R.array.chevrolet_2008_Acadia
                                1 ->                                    //Avalanche
                                    idArrayInfo = R.array.chevrolet_2008_Avalanche
                                2 ->                                    //Captiva
                                    idArrayInfo = R.array.chevrolet_2008_Captiva
                                3 ->                                    //Captiva Sport
                                    idArrayInfo = R.array.chevrolet_2008_Captiva_Sport
                                4 ->                                    //Cayon
                                    idArrayInfo = R.array.chevrolet_2008_Cayon
                                5 ->                                    //Classic
                                    idArrayInfo = R.array.chevrolet_2008_Classic
                                6 ->                                    //Cobalt
                                    idArrayInfo = R.array.chevrolet_2008_Cobalt
                                7 ->                                    //Colorado
                                    idArrayInfo = R.array.chevrolet_2008_Colorado
                                8 ->                                    //Corvette
                                    idArrayInfo = R.array.chevrolet_2008_Corvette
                                // Position 9 of the 2008 list loads an array from the 2007 set.
                                // Editing that 2007 array therefore also changes what this 2008
                                // entry shows.
                                9 ->                                    //Classic
                                    idArrayInfo = R.array.chevrolet_2007_Sierra_Classic
                                10 ->                                    //Envoy
                                    idArrayInfo = R.array.chevrolet_2008_Envoy
                                11 ->                                    // Equinox
                                    idArrayInfo = R.array.chevrolet_2008_Equinox
                                12 ->                                    //Express Access
                                    idArrayInfo = R.array.chevrolet_2008_Express_Access
                                13 ->                                    //Express Savana
                                    idArrayInfo = R.array.chevrolet_2008_Express_Savana
                                14 ->                                    //HHR
                                    idArrayInfo = R.array.chevrolet_2008_HHR
                                15 ->                                    //Impala
                                    idArrayInfo = R.array.chevrolet_2008_Impala
                                16 ->                                    //Malibu
                                    idArrayInfo = R.array.chevrolet_2008_Malibu
                                17 ->                                    //Malibu Hibrido
                                    idArrayInfo = R.array.chevrolet_2008_Malibu_Hibrido
                                18 ->                                    //Panel HHR
                                    idArrayInfo = R.array.chevrolet_2008_Panel_HHR
                                19 ->                                    //Silverado
                                    idArrayInfo = R.array.chevrolet_2008_Silverado
                                20 ->                                    //Suburban
                                    idArrayInfo = R.array.chevrolet_2008_Suburban
                                21 ->                                    //Tahoe
                                    idArrayInfo = R.array.chevrolet_2008_Tahoe
                                22 ->                                    //Tahoe Hibrido
                                    idArrayInfo = R.array.chevrolet_2008_Tahoe_Hibrido
                                23 ->                                    //Tracker
                                    idArrayInfo = R.array.chevrolet_2008_Tracker
                                24 ->                                    //Trail Blazer
                                    idArrayInfo = R.array.chevrolet_2008_Trail_Blazer
                                25 ->                                    //Uplander
                                    idArrayInfo = R.array.chevrolet_2008_Uplander
                            }
                        }
                        "2009" -> {
                            // The 2009 list has 20 handled positions, 0 to 19. Index 20 or higher
                            // leaves the id at 0.
                            when (position) {
                                0 ->                                    //Avalanche
                                    idArrayInfo = R.array.chevrolet_2009_Avalanche
                                1 ->                                    //Aveo
                                    idArrayInfo = R.array.chevrolet_2009_Aveo
                                2 ->                                    //Captiva
                                    idArrayInfo = R.array.chevrolet_2009_Captiva
                                3 ->                                    //Captiva Sport
                                    idArrayInfo = R.array.chevrolet_2009_Captiva_Sport
                                4 ->                                    //Cheyenne
                                    idArrayInfo = R.array.chevrolet_2009_Cheyenne
                                5 ->                                    //Cobalt
                                    idArrayInfo = R.array.chevrolet_2009_Cobalt
                                6 ->                                    //Corvette
                                    idArrayInfo = R.array.chevrolet_2009_Corvette
                                7 ->                                    // Epica
                                    idArrayInfo = R.array.chevrolet_2009_Epica
                                8 ->                                    //Equinox
                                    idArrayInfo = R.array.chevrolet_2009_Equinox
                                9 ->                                    //Express
                                    idArrayInfo = R.array.chevrolet_2009_Express
                                10 ->                                    //HHR
                                    idArrayInfo = R.array.chevrolet_2009_HHR
                                11 ->                                    //Impala
                                    idArrayInfo = R.array.chevrolet_2009_Impala
                                12 ->                                    //Malibu
                                    idArrayInfo = R.array.chevrolet_2009_Malibu
                                13 ->                                    //Malibu Hibrido
                                    idArrayInfo = R.array.chevrolet_2009_Malibu_Hibrido
                                14 ->                                    //Silverado Hibrido
                                    idArrayInfo = R.array.chevrolet_2009_Silverado_Hibrido
                                15 ->                                    //Silverado
                                    idArrayInfo = R.array.chevrolet_2009_Silverado
                                16 ->                                    //Suburban
                                    idArrayInfo = R.array.chevrolet_2009_Suburban
                                17 ->                                    //Tahoe
                                    idArrayInfo = R.array.chevrolet_2009_Tahoe
                                18 ->                                    //Tahoe Hibrido
                                    idArrayInfo = R.array.chevrolet_2009_Tahoe_Hibrido
                                19 ->                                    //Traverse FWD
                                    idArrayInfo = R.array.chevrolet_2009_Traverse_FWD
                            }
                        }
                        "2010" -> {
                            // The 2010 list has 23 handled positions, 0 to 22. For example,
                            // position 2 picks the third array in this table.
                            when (position) {
                                0 ->                                    // Avalanche
                                    idArrayInfo = R.array.chevrolet_2010_Avalanche
                                1 ->                                    // Aveo
                                    idArrayInfo = R.array.chevrolet_2010_Aveo
                                2 ->                                    // Camaro
                                    idArrayInfo = R.array.chevrolet_2010_Camaro
                                3 ->                                    // Captiva
                                    idArrayInfo = R.array.chevrolet_2010_Captiva
                                4 ->                                    // Captiva Sport
                                    idArrayInfo = R.array.chevrolet_2010_Captiva_Sport
                                5 ->                                    // Cheyenne
                                    idArrayInfo = R.array.chevrolet_2010_Cheyenne
                                6 ->                                    // Cobalt
                                    idArrayInfo = R.array.chevrolet_2010_Cobalt
                                7 ->                                    // Colorado
                                    idArrayInfo = R.array.chevrolet_2010_Colorado
                                8 ->                                    // Corvette
                                    idArrayInfo = R.array.chevrolet_2010_Corvette
                                9 ->                                    // Cruze
                                    idArrayInfo = R.array.chevrolet_2010_Cruze
                                10 ->                                    // Epica
                                    idArrayInfo = R.array.chevrolet_2010_Epica
                                11 ->                                    // Equinox
                                    idArrayInfo = R.array.chevrolet_2010_Equinox
                                12 ->                                    // Express
                                    idArrayInfo = R.array.chevrolet_2010_Express
                                13 ->                                    // HHR
                                    idArrayInfo = R.array.chevrolet_2010_HHR
                                14 ->                                    // Impala
                                    idArrayInfo = R.array.chevrolet_2010_Impala
                                15 ->                                    // Malibu
                                    idArrayInfo = R.array.chevrolet_2010_Malibu
                                16 ->                                    // Malibu Hibrido
                                    idArrayInfo = R.array.chevrolet_2010_Malibu_Hibrido
                                17 ->                                    // Silverado Hibrido
                                    idArrayInfo = R.array.chevrolet_2010_Silverado_Hibrido
                                18 ->                                    // Silverado
                                    idArrayInfo = R.array.chevrolet_2010_Silverado
                                19 ->                                    // Suburban
                                    idArrayInfo = R.array.chevrolet_2010_Suburban
                                20 ->                                    // Tahoe
                                    idArrayInfo = R.array.chevrolet_2010_Tahoe
                                21 ->                                    // Tahoe Hibrido
                                    idArrayInfo = R.array.chevrolet_2010_Tahoe_Hibrido
                                22 ->                                    // Traverse AWD
                                    idArrayInfo = R.array.chevrolet_2010_Traverse_AWD
                            }
                        }
                        "2011" -> {
                            // The 2011 list has 23 handled positions, 0 to 22, the same count as
                            // 2010. The order differs, though, so each year's table must be
                            // matched against its own vehicle array.
                            when (position) {
                                0 ->                                    // Avalanche
                                    idArrayInfo = R.array.chevrolet_2011_Avalanche
                                1 ->                                    // Aveo
                                    idArrayInfo = R.array.chevrolet_2011_Aveo
                                2 ->                                    // Camaro
                                    idArrayInfo = R.array.chevrolet_2011_Camaro
                                3 ->                                    // Caprice Police
                                    idArrayInfo = R.array.chevrolet_2011_Caprice_Police
                                4 ->                                    // Captiva
                                    idArrayInfo = R.array.chevrolet_2011_Captiva
                                5 ->                                    // Captiva Sport
                                    idArrayInfo = R.array.chevrolet_2011_Captiva_Sport
                                6 ->                                    // Cheyenne
                                    idArrayInfo = R.array.chevrolet_2011_Cheyenne
                                7 ->                                    // Colorado
                                    idArrayInfo = R.array.chevrolet_2011_Colorado
                                8 ->                                    // Corvette
                                    idArrayInfo = R.array.chevrolet_2011_Corvette
                                9 ->                                    // Cruze
                                    idArrayInfo = R.array.chevrolet_2011_Cruze
                                10 ->                                    // Epica
                                    idArrayInfo = R.array.chevrolet_2011_Epica
                                11 ->                                    // Equinox
                                    idArrayInfo = R.array.chevrolet_2011_Equinox
                                12 ->                                    // Express
                                    idArrayInfo = R.array.chevrolet_2011_Express
                                13 ->                                    // HHR
                                    idArrayInfo = R.array.chevrolet_2011_HHR
                                14 ->                                    // Impala
                                    idArrayInfo = R.array.chevrolet_2011_Impala
                                15 ->                                    // Malibu
                                    idArrayInfo = R.array.chevrolet_2011_Malibu
                                16 ->                                    // Silverado Hibrido
                                    idArrayInfo = R.array.chevrolet_2011_Silverado_Hibrido
                                17 ->                                    // Silverado
                                    idArrayInfo = R.array.chevrolet_2011_Silverado
                                18 ->                                    // Suburban
                                    idArrayInfo = R.array.chevrolet_2011_Suburban
                                19 ->                                    // Tahoe
                                    idArrayInfo = R.array.chevrolet_2011_Tahoe
                                20 ->                                    // Tahoe Hibrido
                                    idArrayInfo = R.array.chevrolet_2011_Tahoe_Hibrido
                                21 ->                                    // Traverse AWD
                                    idArrayInfo = R.array.chevrolet_2011_Traverse_AWD
                                22 ->                                    // Traverse FWD
                                    idArrayInfo = R.array.chevrolet_2011_Traverse_FWD
                            }
                        }
                        "2012" -> {
                            // The 2012 list has 20 handled positions, 0 to 19. Some array names
                            // here differ in suffix from the trailing comments, and the array id
                            // in code is what is loaded.
                            when (position) {
                                0 ->                                    // Avalanche
                                    idArrayInfo = R.array.chevrolet_2012_Avalanche
                                1 ->                                    // Aveo
                                    idArrayInfo = R.array.chevrolet_2012_Aveo
                                2 ->                                    // Camaro
                                    idArrayInfo = R.array.chevrolet_2012_Camaro
                                3 ->                                    // Caprice Police
                                    idArrayInfo = R.array.chevrolet_2012_Caprice_PPV
                                4 ->                                    // Captiva Sport
                                    idArrayInfo = R.array.chevrolet_2012_Captiva_Sport
                                5 ->                                    // Cheyenne
                                    idArrayInfo = R.array.chevrolet_2012_Cheyenne
                                6 ->                                    // Colorado
                                    idArrayInfo = R.array.chevrolet_2012_Colorado
                                7 ->                                    // Corvette
                                    idArrayInfo = R.array.chevrolet_2012_Corvette
                                8 ->                                    // Cruze
                                    idArrayInfo = R.array.chevrolet_2012_Cruze
                                9 ->                                    // Equinox
                                    idArrayInfo = R.array.chevrolet_2012_Equinox
                                10 ->                                    // Express
                                    idArrayInfo = R.array.chevrolet_2012_Express
                                11 ->                                    // Impala
                                    idArrayInfo = R.array.chevrolet_2012_Impala
                                12 ->                                    // Malibu
                                    idArrayInfo = R.array.chevrolet_2012_Malibu
                                13 ->                                    // Silverado Hibrido
                                    idArrayInfo = R.array.chevrolet_2012_Silverado_Hibrido
                                14 ->                                    // Silverado
                                    idArrayInfo = R.array.chevrolet_2012_Silverado
                                15 ->                                    // Suburban
                                    idArrayInfo = R.array.chevrolet_2012_Suburban
                                16 ->                                    // Tahoe
                                    idArrayInfo = R.array.chevrolet_2012_Tahoe
                                17 ->                                    // Tahoe Hibrido
                                    idArrayInfo = R.array.chevrolet_2012_Tahoe_Hibrido
                                18 ->                                    // Traverse AWD
                                    idArrayInfo = R.array.chevrolet_2012_Traverse_AWD
                                19 ->                                    // Traverse FWD
                                    idArrayInfo = R.array.chevrolet_2012_Traverse_FWD
                            }
                        }
                        "2013", "2014", "2015", "2016", "2017", "2018", "2019", "2020" -> {
                            // Twenty handled positions, 0 to 19, with the same order of entries as
                            // the 2012 table.
                            when (position) {
                                0 ->                                    // Avalanche
                                    idArrayInfo = R.array.chevrolet_2013_Avalanche
                                1 ->                                    // Aveo
                                    idArrayInfo = R.array.chevrolet_2013_Aveo
                                2 ->                                    // Camaro
                                    idArrayInfo = R.array.chevrolet_2013_Camaro
                                3 ->                                    // Caprice Police
                                    idArrayInfo = R.array.chevrolet_2013_Caprice_PPV
                                4 ->                                    // Captiva Sport
                                    idArrayInfo = R.array.chevrolet_2013_Captiva_Sport
                                5 ->                                    // Cheyenne
                                    idArrayInfo = R.array.chevrolet_2013_Cheyenne
                                6 ->                                    // Colorado
                                    idArrayInfo = R.array.chevrolet_2013_Colorado
                                7 ->                                    // Corvette
                                    idArrayInfo = R.array.chevrolet_2013_Corvette
                                8 ->                                    // Cruze
                                    idArrayInfo = R.array.chevrolet_2013_Cruze
                                9 ->                                    // Equinox
                                    idArrayInfo = R.array.chevrolet_2013_Equinox
                                10 ->                                    // Express
                                    idArrayInfo = R.array.chevrolet_2013_Express
                                11 ->                                    // Impala
                                    idArrayInfo = R.array.chevrolet_2013_Impala
                                12 ->                                    // Malibu
                                    idArrayInfo = R.array.chevrolet_2013_Malibu
                                13 ->                                    // Silverado Hibrido
                                    idArrayInfo = R.array.chevrolet_2013_Silverado_Hibrido
                                14 ->                                    // Silverado
                                    idArrayInfo = R.array.chevrolet_2013_Silverado
                                15 ->                                    // Suburban
                                    idArrayInfo = R.array.chevrolet_2013_Suburban
                                16 ->                                    // Tahoe
                                    idArrayInfo = R.array.chevrolet_2013_Tahoe
                                17 ->                                    // Tahoe Hibrido
                                    idArrayInfo = R.array.chevrolet_2013_Tahoe_Hibrido
                                18 ->                                    // Traverse AWD
                                    idArrayInfo = R.array.chevrolet_2013_Traverse_AWD
                                19 ->                                    // Traverse FWD
                                    idArrayInfo = R.array.chevrolet_2013_Traverse_FWD
                            }
                        }
                    }
                    // The info spinner is rebuilt only when an id was found. Installing the new
                    // adapter resets its selection to the first entry of the new list.
                    if (idArrayInfo != 0) {
                        infoVehicle = resources.getStringArray(idArrayInfo)
                        val adapterInfo = ArrayAdapter<CharSequence>(
                            activity as MainActivity,
                            R.layout.spinner_chev_info, R.id.s_c_i_text, infoVehicle
                        )
                        spinnerInfo.adapter = adapterInfo
                        // The info spinner's own selections come back to onItemSelected but match
                        // neither the year id nor the vehicle id, so choosing an info entry
                        // changes nothing on screen.
                        spinnerInfo.onItemSelectedListener = this
                        spinnerInfo.visibility = View.VISIBLE
                        tvChevInfo.visibility = View.VISIBLE
                        // This is the only place where the buttons are made visible, and the shown
                        // code never hides them again.
                        buttonContinue.visibility = View.VISIBLE
                        buttonCancel.visibility = View.VISIBLE
                    }
                }
            // Second brand. Vehicle arrays start at 2007, so a 2006 year string takes the else
            // path to the 2013 vehicle list, and the info lookup below has no 2006 case, which
            // leaves the id at 0.
            2 -> //GMC
                if (adapterView.id == R.id.spinner_chev_model) {
                    val listVehicles: Array<String?>
                    // Always overwritten by the when below, because it ends in else.
                    var idArray = 0
                    // Worked example: 2010 picks the 2010 vehicle array, while 2006 or 2018 both
                    // fall to else and get the 2013 array.
                    when (spinnerModel.selectedItem.toString()) {
                        "2007" -> idArray = R.array.gmc_2007
                        "2008" -> idArray = R.array.gmc_2008
                        "2009" -> idArray = R.array.gmc_2009
                        "2010" -> idArray = R.array.gmc_2010
                        "2011" -> idArray = R.array.gmc_2011
                        "2012" -> idArray = R.array.gmc_2012
                        else -> idArray =
                            R.array.gmc_2013
                    }
                    // The array is loaded and wrapped exactly as in the first brand's branch,
                    // using the same row layout for vehicles.
                    listVehicles = resources.getStringArray(idArray)
                    val adapterVehicle = ArrayAdapter<CharSequence>(
                        activity as MainActivity,
                        R.layout.spinner_chev_vehicle, R.id.s_c_v_text, listVehicles
                    )
                    // Installing the adapter resets the vehicle spinner to position 0, which
                    // reports back here and loads that vehicle's info array.
                    spinnerVehicle.adapter = adapterVehicle
                    spinnerVehicle.onItemSelectedListener = this
                    spinnerVehicle.visibility = View.VISIBLE
                    tvChevVehicle.visibility = View.VISIBLE
                } else if (adapterView.id == R.id.spinner_chev_vehicle) {
                    // Assigned only when the position lookup below finds an id.
                    var infoVehicle: Array<String?>
                    // Stays 0 for an unhandled year or an out-of-range position, and then the info
                    // spinner keeps its previous contents.
                    var idArrayInfo = 0
                    // Position-based, like the first brand. The case numbers below must follow the
                    // order of the entries in each year's vehicle array.
                    val position = spinnerVehicle.selectedItemPosition
                    when (spinnerModel.selectedItem.toString()) {
                        "2007" -> {
                            // The 2007 list has only 3 handled positions, 0 to 2.
                            when (position) {
                                0 ->                                    // Sierra Pick up
                                    idArrayInfo = R.array.gmc_2007_Sierra
                                1 ->                                    // Yukon
                                    idArrayInfo = R.array.gmc_2007_Yukon
                                2 ->                                    //Yukon XL
                                    idArrayInfo = R.array.gmc_2007_Yukon_XL
                            }
                        }
                        "2008" -> {
                            // The 2008 list has 7 handled positions, 0 to 6.
                            when (position) {
                                0 ->                                    // Acadia
                                    idArrayInfo = R.array.gmc_2008_Acadia
                                1 ->                                    // Canyon
                                    idArrayInfo = R.array.gmc_2008_Canyon
                                2 ->                                    // Envoy
                                    idArrayInfo = R.array.gmc_2008_Envoy
                                3 ->                                    // Sierra
                                    idArrayInfo = R.array.gmc_2008_Sierra
                                4 ->                                    // Yukon
                                    idArrayInfo = R.array.gmc_2008_Yukon
                                5 ->                                    // Yukon Hibrid
                                    idArrayInfo = R.array.gmc_2008_Yukon_Hybrid
                                6 ->                                    // Yuon XL
                                    idArrayInfo = R.array.gmc_2008_Yukon_XL
                            }
                        }
                        "2009" -> {
                            // The 2009 list has 9 handled positions, 0 to 8.
                            when (position) {
                                0 ->                                    // Acadia FWD
                                    idArrayInfo = R.array.gmc_2009_Acadia_FWD
                                1 ->                                    // Acadia AWD
                                    idArrayInfo = R.array.gmc_2009_Acadia_AWD
                                2 ->                                    // Canyon
                                    idArrayInfo = R.array.gmc_2009_Canyon
                                3 ->                                    // Savana
                                    idArrayInfo = R.array.gmc_2009_Savana
                                4 ->                                    // Sierra
                                    idArrayInfo = R.array.gmc_2009_Sierra
                                5 ->                                    // Sierra Hibryd
                                    idArrayInfo = R.array.gmc_2009_Sierra_Hybrid
                                6 ->                                    // Yukon
                                    idArrayInfo = R.array.gmc_2009_Yukon
                                7 ->                                    // Yukon Hibrid
                                    idArrayInfo = R.array.gmc_2009_Yukon_Hybrid
                                8 ->                                    // Yukon XL
                                    idArrayInfo = R.array.gmc_2009_Yukon_XL
                            }
                        }
                        "2010" -> {
                            // The 2010 list has only 6 handled positions, 0 to 5, fewer than 2009
                            // and 2011, so a 2010 vehicle at index 6 to 8 would leave the id at 0.
                            when (position) {
                                0 ->                                    // Savana
                                    idArrayInfo = R.array.gmc_2010_Savana
                                1 ->                                    // Sierra
                                    idArrayInfo = R.array.gmc_2010_Sierra
                                2 ->                                    // Sierra Hibryd
                                    idArrayInfo = R.array.gmc_2010_Sierra_Hibryd
                                3 ->                                    // Yukon
                                    idArrayInfo = R.array.gmc_2010_Yukon
                                4 ->                                    // Yukon Hibrid
                                    idArrayInfo = R.array.gmc_2010_Yukon_Hybrid
                                5 ->                                    // Yukon XL
                                    idArrayInfo = R.array.gmc_2010_Yukon_XL
                            }
                        }
                        "2011" -> {
                            // The 2011 list has 9 handled positions, 0 to 8, in the same order as
                            // 2009.
                            when (position) {
                                0 ->                                    // Acadia FWD
                                    idArrayInfo = R.array.gmc_2011_Acadia_FWD
                                1 ->                                    // Acadia AWD
                                    idArrayInfo = R.array.gmc_2011_Acadia_AWD
                                2 ->                                    // Canyon
                                    idArrayInfo = R.array.gmc_2011_Canyon
                                3 ->                                    // Savana
                                    idArrayInfo = R.array.gmc_2011_Savana
                                4 ->                                    // Sierra
                                    idArrayInfo = R.array.gmc_2011_Sierra
                                5 ->                                    // Sierra Hybrid
                                    idArrayInfo = R.array.gmc_2011_Sierra_Hybrid
                                6 ->                                    // Yukon
                                    idArrayInfo = R.array.gmc_2011_Yukon
                                7 ->                                    // Yukon Hibrid
                                    idArrayInfo = R.array.gmc_2011_Yukon_Hybrid
                                8 ->                                    // Yukon XL
                                    idArrayInfo = R.array.gmc_2011_Yukon_XL
                            }
                        }
                        "2012" -> {
                            // The 2012 list has 9 handled positions, 0 to 8, in the same order as
                            // 2011.
                            when (position) {
                                0 ->                                    // Acadia FWD
                                    idArrayInfo = R.array.gmc_2012_Acadia_FWD
                                1 ->                                    // Acadia AWD
                                    idArrayInfo = R.array.gmc_2012_Acadia_AWD
                                2 ->                                    // Canyon
                                    idArrayInfo = R.array.gmc_2012_Canyon
                                3 ->                                    // Savana
                                    idArrayInfo = R.array.gmc_2012_Savana
                                4 ->                                    // Sierra
                                    idArrayInfo = R.array.gmc_2012_Sierra
                                5 ->                                    // Sierra Hybrid
                                    idArrayInfo = R.array.gmc_2012_Sierra_Hybrid
                                6 ->                                    // Yukon
                                    idArrayInfo = R.array.gmc_2012_Yukon
                                7 ->                                    // Yukon Hibrid
                                    idArrayInfo = R.array.gmc_2012_Yukon_Hybrid
                                8 ->                                    // Yukon XL
                                    idArrayInfo = R.array.gmc_2012_Yukon_XL
                            }
                        }
                        "2013", "2014", "2015", "2016", "2017", "2018", "2019", "2020" -> {
                            // Nine handled positions, 0 to 8, in the same order as the 2011 and
                            // 2012 tables.
                            when (position) {
                                0 ->                                    // Acadia FWD
                                    idArrayInfo = R.array.gmc_2013_Acadia_FWD
                                1 ->                                    // Acadia AWD
                                    idArrayInfo = R.array.gmc_2013_Acadia_AWD
                                2 ->                                    // Canyon
                                    idArrayInfo = R.array.gmc_2013_Canyon
                                3 ->                                    // Savana
                                    idArrayInfo = R.array.gmc_2013_Savana
                                4 ->                                    // Sierra
                                    idArrayInfo = R.array.gmc_2013_Sierra
                                5 ->                                    // Sierra Hybrid
                                    idArrayInfo = R.array.gmc_2013_Sierra_Hybrid
                                6 ->                                    // Yukon
                                    idArrayInfo = R.array.gmc_2013_Yukon
                                7 ->                                    // Yukon Hibrid
                                    idArrayInfo = R.array.gmc_2013_Yukon_Hybrid
                                8 ->                                    // Yukon XL
                                    idArrayInfo = R.array.gmc_2013_Yukon_XL
                            }
                        }
                    }
                    // The same rebuild as in the first brand: a found id replaces the info
                    // adapter, shows the info spinner, its label and both buttons.
                    if (idArrayInfo != 0) {
                        infoVehicle = resources.getStringArray(idArrayInfo)
                        val adapterInfo = ArrayAdapter<CharSequence>(
                            activity as MainActivity,
                            R.layout.spinner_chev_info, R.id.s_c_i_text, infoVehicle
                        )
                        // Replacing the adapter moves the info selection back to the first entry,
                        // and that first entry is what Continue saves unless the user picks
                        // another.
                        spinnerInfo.adapter = adapterInfo
                        spinnerInfo.onItemSelectedListener = this
                        spinnerInfo.visibility = View.VISIBLE
                        tvChevInfo.visibility = View.VISIBLE
                        buttonContinue.visibility = View.VISIBLE
                        buttonCancel.visibility = View.VISIBLE
                    }
                }
            // Third brand. It has the same year coverage as the first brand, with 2006 to 2012
            // handled one by one and everything else using the 2013 arrays.
            3 -> //PONTIAC
                if (adapterView.id == R.id.spinner_chev_model) {
                    val listVehicles: Array<String?>
                    // Always overwritten by the when below, because it ends in else.
                    var idArray = 0
                    // Worked example: 2008 picks the 2008 vehicle array, and 2020 falls to else
                    // and gets the 2013 array.
                    when (spinnerModel.selectedItem.toString()) {
                        "2006" -> idArray = R.array.pontiac_2006
                        "2007" -> idArray = R.array.pontiac_2007
                        "2008" -> idArray = R.array.pontiac_2008
                        "2009" -> idArray = R.array.pontiac_2009
                        "2010" -> idArray = R.array.pontiac_2010
                        "2011" -> idArray = R.array.pontiac_2011
                        "2012" -> idArray = R.array.pontiac_2012
                        else -> idArray =
                            R.array.pontiac_2013
                    }
                    // Loaded and wrapped like the other brands, using the shared vehicle row
                    // layout.
                    listVehicles = resources.getStringArray(idArray)
                    val adapterVehicle = ArrayAdapter<CharSequence>(
                        activity as MainActivity,
                        R.layout.spinner_chev_vehicle, R.id.s_c_v_text, listVehicles
                    )
                    // The new adapter resets the vehicle spinner to position 0, which triggers the
                    // info lookup for that first vehicle.
                    spinnerVehicle.adapter = adapterVehicle
                    spinnerVehicle.onItemSelectedListener = this
                    spinnerVehicle.visibility = View.VISIBLE
                    tvChevVehicle.visibility = View.VISIBLE
                } else if (adapterView.id == R.id.spinner_chev_vehicle) {
                    // Assigned only when the lookup below finds an id.
                    var infoVehicle: Array<String?>
                    // Remains 0 when the year or the position matches no case, and then nothing on
                    // screen changes.
                    var idArrayInfo = 0
                    // Position-based: case numbers must follow each year's vehicle array order for
                    // this brand.
                    val position = spinnerVehicle.selectedItemPosition
                    when (spinnerModel.selectedItem.toString()) {
                        "2006" -> {
                            // The 2006 list has 9 handled positions, 0 to 8. Several entries are
                            // named by a single letter, and each letter case loads the array whose
                            // name carries that same letter.
                            when (position) {
                                0 ->                                    // Solstice
                                    idArrayInfo = R.array.pontiac_2006_Solstice
                                1 ->                                    // A
                                    idArrayInfo = R.array.pontiac_2006_A
                                2 ->                                    // K
                                    idArrayInfo = R.array.pontiac_2006_K
                                3 ->                                    // S
                                    idArrayInfo = R.array.pontiac_2006_S
                                4 ->                                    // T
                                    idArrayInfo = R.array.pontiac_2006_T
                                5 ->                                    // V
                                    idArrayInfo = R.array.pontiac_2006_V
                                6 ->                                    // W
                                    idArrayInfo = R.array.pontiac_2006_W
                                7 ->                                    // Z
                                    idArrayInfo = R.array.pontiac_2006_Z
                                8 ->                                    // Uplander
                                    idArrayInfo = R.array.pontiac_2006_Uplander
                            }
                        }
                        "2007" -> {
                            // The 2007 list has 6 handled positions, 0 to 5.
                            when (position) {
                                0 ->                                    // G5
                                    idArrayInfo = R.array.pontiac_2007_G5
                                1 ->                                    // G6
                                    idArrayInfo = R.array.pontiac_2007_G6
                                2 ->                                    // Grand Prix
                                    idArrayInfo = R.array.pontiac_2007_Grand_Prix
                                3 ->                                    // Montana
                                    idArrayInfo = R.array.pontiac_2007_Montana
                                4 ->                                    // Solstice
                                    idArrayInfo = R.array.pontiac_2007_Solstice
                                5 ->                                    // Torrent
                                    idArrayInfo = R.array.pontiac_2007_Torrent
                            }
                        }
                        "2008" -> {
                            // The 2008 list has 8 handled positions, 0 to 7.
                            when (position) {
                                0 ->                                    // G3
                                    idArrayInfo = R.array.pontiac_2008_G3
                                1 ->                                    // G5
                                    idArrayInfo = R.array.pontiac_2008_G5
                                2 ->                                    // G6
                                    idArrayInfo = R.array.pontiac_2008_G6
                                3 ->                                    // G8
                                    idArrayInfo = R.array.pontiac_2008_G8
                                4 ->                                    // Grand Prix
                                    idArrayInfo = R.array.pontiac_2008_Grand_Prix
                                5 ->                                    // Montana
                                    idArrayInfo = R.array.pontiac_2008_Montana
                                6 ->                                    // Solstice
                                    idArrayInfo = R.array.pontiac_2008_Solstice
                                7 ->                                    // Torrent
                                    idArrayInfo = R.array.pontiac_2008_Torrent
                            }
                        }
                        "2009" -> {
                            // The 2009 list has 8 handled positions, 0 to 7. It differs from 2008
                            // from index 4 onwards, so the two tables are not interchangeable.
                            when (position) {
                                0 ->                                    // G3
                                    idArrayInfo = R.array.pontiac_2009_G3
                                1 ->                                    // G5
                                    idArrayInfo = R.array.pontiac_2009_G5
                                2 ->                                    // G6
                                    idArrayInfo = R.array.pontiac_2009_G6
                                3 ->                                    // G8
                                    idArrayInfo = R.array.pontiac_2009_G8
                                4 ->                                    // Montana
                                    idArrayInfo = R.array.pontiac_2009_Montana
                                5 ->                                    // Solstice
                                    idArrayInfo = R.array.pontiac_2009_Solstice
                                6 ->                                    // Torrent
                                    idArrayInfo = R.array.pontiac_2009_Torrent
                                7 ->                                    // Wave
                                    idArrayInfo = R.array.pontiac_2009_Wave
                            }
                        }
                        "2010" -> {
                            // The 2010 list has 5 handled positions, 0 to 4.
                            when (position) {
                                0 ->                                    // G3
                                    idArrayInfo = R.array.pontiac_2010_G3
                                1 ->                                    // G5
                                    idArrayInfo = R.array.pontiac_2010_G5
                                2 ->                                    // G6
                                    idArrayInfo = R.array.pontiac_2010_G6
                                3 ->                                    // Solstice
                                    idArrayInfo = R.array.pontiac_2010_Solstice
                                4 ->                                    // Wave
                                    idArrayInfo = R.array.pontiac_2010_Wave
                            }
                        }
                        "2011" -> {
                            // The 2011 list has 5 handled positions, 0 to 4, in the same order as
                            // 2010.
                            when (position) {
                                0 ->                                    // G3
                                    idArrayInfo = R.array.pontiac_2011_G3
                                1 ->                                    // G5
                                    idArrayInfo = R.array.pontiac_2011_G5
                                2 ->                                    // G6
                                    idArrayInfo = R.array.pontiac_2011_G6
                                3 ->                                    // Solstice
                                    idArrayInfo = R.array.pontiac_2011_Solstice
                                4 ->                                    // Wave
                                    idArrayInfo = R.array.pontiac_2011_Wave
                            }
                        }
                        "2012" -> {
                            // The 2012 list has 5 handled positions, 0 to 4, in the same order as
                            // 2011.
                            when (position) {
                                0 ->                                    // G3
                                    idArrayInfo = R.array.pontiac_2012_G3
                                1 ->                                    // G5
                                    idArrayInfo = R.array.pontiac_2012_G5
                                2 ->                                    // G6
                                    idArrayInfo = R.array.pontiac_2012_G6
                                3 ->                                    // Solstice
                                    idArrayInfo = R.array.pontiac_2012_Solstice
                                4 ->                                    // Wave
                                    idArrayInfo = R.array.pontiac_2012_Wave
                            }
                        }
                        "2013", "2014", "2015", "2016", "2017", "2018", "2019", "2020" -> {
                            // Five handled positions, 0 to 4, in the same order as the 2010 to
                            // 2012 tables.
                            when (position) {
                                0 ->                                    // G3
                                    idArrayInfo = R.array.pontiac_2013_G3
                                1 ->                                    // G5
                                    idArrayInfo = R.array.pontiac_2013_G5
                                2 ->                                    // G6
                                    idArrayInfo = R.array.pontiac_2013_G6
                                3 ->                                    // Solstice
                                    idArrayInfo = R.array.pontiac_2013_Solstice
                                4 ->                                    // Wave
                                    idArrayInfo = R.array.pontiac_2013_Wave
                            }
                        }
                    }
                    // The same rebuild as the other brands: a found id replaces the info adapter
                    // and shows the info spinner, its label and both buttons.
                    if (idArrayInfo != 0) {
                        infoVehicle = resources.getStringArray(idArrayInfo)
                        val adapterInfo = ArrayAdapter<CharSequence>(
                            activity as MainActivity,
                            R.layout.spinner_chev_info, R.id.s_c_i_text, infoVehicle
                        )
                        // The new adapter resets the info selection to its first entry, which is
                        // what Continue saves unless the user picks another.
                        spinnerInfo.adapter = adapterInfo
                        spinnerInfo.onItemSelectedListener = this
                        spinnerInfo.visibility = View.VISIBLE
                        tvChevInfo.visibility = View.VISIBLE
                        buttonContinue.visibility = View.VISIBLE
                        buttonCancel.visibility = View.VISIBLE
                    }
                }
        }
    }

    /**
     * Left empty. When a spinner reports that it has no selection, for example after receiving an
     * empty adapter, the other spinners and the buttons keep their current contents and
     * visibility.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>?) {}

}
