package zennotor.volumeKeys.music.controller;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A simple {@link Fragment} subclass. Activities that
 * display this fragment must implement the {@link ManualStartIntroListener} interface
 * to handle interaction events.
 */
public class ManualStartIntroFragment extends Fragment {
    /**
     * These key strings must match the ones used when the arguments are filled in.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    private ManualStartIntroListener listener;

    public ManualStartIntroFragment() {
        // Required empty public constructor
    }

    // Reads the fragment arguments on creation
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If getArguments() returns null, param1 and param2 are left null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    // Creates the fragment view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_app_intro_manually_start, container, false);
        // Recreating the view reloads the font from assets each time. A missing file makes this
        // call throw.
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "Sansation_Bold.ttf");
        // titleTV must exist in the inflated layout. A null result fails on setTypeface.
        TextView titleTV = view.findViewById(R.id.titleTV);
        titleTV.setTypeface(custom_font);
        return view;
    }

    // Attaches the fragment to its host
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement ManualStartIntroListener makes attaching throw a
        // RuntimeException.
        if (context instanceof ManualStartIntroListener) {
            listener = (ManualStartIntroListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    // Detaches the fragment from its host
    @Override
    public void onDetach() {
        super.onDetach();
        // The host reference is only valid between attach and detach.
        listener = null;
    }

}
