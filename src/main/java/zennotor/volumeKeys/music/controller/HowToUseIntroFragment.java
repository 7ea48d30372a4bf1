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
 * Host activities must implement HowToUseIntroListener, or attaching this fragment throws.
 */
public class HowToUseIntroFragment extends Fragment {
    /**
     * Callers supplying arguments must use exactly these keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    private HowToUseIntroListener listener;

    public HowToUseIntroFragment() {
        // Required empty public constructor
    }

    // Reads the fragment arguments on creation
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no bundle from getArguments(), both params remain null.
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
        View view = inflater.inflate(R.layout.fragment_fragment_app_intro_how_to_use, container,
                false);
        // The font is loaded anew on every view creation and throws if the asset is missing.
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "Sansation_Bold.ttf");

        // A layout without titleTV makes the next line throw NullPointerException.
        TextView titleTV = view.findViewById(R.id.titleTV);
        titleTV.setTypeface(custom_font);

        return view;
    }

    // Attaches the fragment to its host
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HowToUseIntroListener) {
            listener = (HowToUseIntroListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    // Detaches the fragment from its host
    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference means nothing keeps the detached host alive through this
        // fragment.
        listener = null;
    }
}
