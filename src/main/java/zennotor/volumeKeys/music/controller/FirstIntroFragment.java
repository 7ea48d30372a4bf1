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
 * display this fragment must implement the {@link FirstIntroListener}
 * interface to handle interaction events.
 */
public class FirstIntroFragment extends Fragment {
    /**
     * Anyone who supplies arguments must use exactly these keys. Values under other keys are
     * ignored.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    private FirstIntroListener listener;

    public FirstIntroFragment() {
        // Required empty public constructor
    }

    // Reads the fragment arguments on creation
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When getArguments() returns null, param1 and param2 stay null.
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
        View view = inflater.inflate(R.layout.fragment_fragment_app_intro_first, container, false);
        // The font file is read from assets each time the view is built. A missing asset makes
        // createFromAsset throw.
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "Sansation_Bold.ttf");

        // The layout must contain a TextView with id titleTV. Otherwise findViewById returns null
        // and setTypeface throws NullPointerException.
        TextView titleTV = view.findViewById(R.id.titleTV);
        titleTV.setTypeface(custom_font);
        return view;
    }

    // Attaches the fragment to its host
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FirstIntroListener, or attaching fails with a RuntimeException.
        if (context instanceof FirstIntroListener) {
            listener = (FirstIntroListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    // Detaches the fragment from its host
    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host here keeps the fragment from holding it after detaching.
        listener = null;
    }
}
