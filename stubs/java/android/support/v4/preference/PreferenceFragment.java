/*
 * Stand-in for android.support.v4.preference.PreferenceFragment (a preference screen hosted in a
 * support-library Fragment, a library that no registry serves). Written for this project from its
 * callers (SettingsFragment, StorePreferencesFragment): it inflates preferences from XML with the
 * platform's android.preference.PreferenceManager, shows them in the ListView @android:id/list of
 * layout preference_list_fragment, and hands preference clicks to onPreferenceTreeClick. The
 * PreferenceManager members that are not public are reached by reflection.
 */
package android.support.v4.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dratano.themestore.R;

import java.lang.reflect.Method;

/**
 * Unlike android.preference.PreferenceFragment, this stub forwards neither onStop nor
 * onActivityResult to the PreferenceManager and saves no preference state across recreation.
 */
public abstract class PreferenceFragment extends Fragment
        implements PreferenceManager.OnPreferenceTreeClickListener {
    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;
    private ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(getActivity(), FIRST_REQUEST_CODE);
        call("setOnPreferenceTreeClickListener",
                new Class<?>[] {PreferenceManager.OnPreferenceTreeClickListener.class}, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preference_list_fragment, container, false);
        list = (ListView) view.findViewById(android.R.id.list);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindPreferences();
    }

    @Override
    public void onDestroyView() {
        list = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialogs that preferences have open.
        call("dispatchActivityDestroy", new Class<?>[0]);
    }

    public void addPreferencesFromResource(int preferencesResId) {
        preferenceScreen = preferenceManager.inflateFromResource(getActivity(), preferencesResId,
                preferenceScreen);
        call("setPreferences", new Class<?>[] {PreferenceScreen.class}, preferenceScreen);
        bindPreferences();
    }

    public Preference findPreference(CharSequence key) {
        return preferenceManager.findPreference(key);
    }

    /**
     * Called for a click on a preference that its own click listener did not consume.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
        // Always false here; the platform PreferenceFragment instead starts a preference's
        // fragment through an activity implementing OnPreferenceStartFragmentCallback.
        return false;
    }

    private void bindPreferences() {
        if (list != null && preferenceScreen != null) {
            preferenceScreen.bind(list);
        }
    }

    private void call(String name, Class<?>[] parameterTypes, Object... arguments) {
        try {
            Method m = PreferenceManager.class.getDeclaredMethod(name, parameterTypes);
            m.setAccessible(true);
            m.invoke(preferenceManager, arguments);
        } catch (Exception e) {
            throw new RuntimeException("PreferenceManager." + name + " failed", e);
        }
    }
}
