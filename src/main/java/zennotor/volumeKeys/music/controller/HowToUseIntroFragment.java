package zennotor.volumeKeys.music.controller;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.a.t;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Host activities must implement HowToUseIntroListener, or attaching this fragment throws.
 */
public class HowToUseIntroFragment extends t {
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
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // With no bundle from b(), both params remain null.
        if (b() != null) {
            param1 = b().getString(ARG_PARAM1);
            param2 = b().getString(ARG_PARAM2);
        }
    }

    // Creates the fragment view
    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_app_intro_how_to_use, container,
                false);
        // The font is loaded anew on every view creation and throws if the asset is missing.
        Typeface custom_font = Typeface.createFromAsset(c().getAssets(), "Sansation_Bold.ttf");

        // A layout without titleTV makes the next line throw NullPointerException.
        TextView titleTV = view.findViewById(R.id.titleTV);
        titleTV.setTypeface(custom_font);

        return view;
    }

    // Attaches the fragment to its host
    @Override
    public void a(Context context) {
        super.a(context);
        if (context instanceof HowToUseIntroListener) {
            listener = (HowToUseIntroListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    // Detaches the fragment from its host
    @Override
    public void p() {
        super.p();
        // Clearing the reference means nothing keeps the detached host alive through this
        // fragment.
        listener = null;
    }
}
