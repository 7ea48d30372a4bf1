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
 * display this fragment must implement the {@link TipsIntroListener} interface to handle
 * interaction events.
 */
public class TipsIntroFragment extends Fragment {
	/**
	 * Arguments must be stored under exactly these keys to be read back.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String param1;
	private String param2;

	private TipsIntroListener listener;

	public TipsIntroFragment() {
		// Required empty public constructor
	}

	// Reads the fragment arguments on creation
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no bundle from getArguments(), both params stay null.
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
		View view = inflater.inflate(R.layout.fragment_fragment_app_intro_tips, container, false);
		// Two fonts are loaded on every view creation and not kept between calls. Bold is for
		// titles, light for descriptions.
		Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "Sansation_Bold.ttf");
		Typeface light_font = Typeface.createFromAsset(getActivity().getAssets(), "Sansation_Light.ttf");
		
		TextView titleTV = view.findViewById(R.id.titleTV);
		titleTV.setTypeface(custom_font);
		
		// All six ids must exist in this layout, or a setTypeface call below throws
		// NullPointerException.
		final TextView marshmallowTitle = view.findViewById(R.id.marshmallowTitle);
		// The marshmallow description is looked up under id maxVolumeDescriptionTv.
		final TextView marshmallowDescription = view.findViewById(R.id.maxVolumeDescriptionTv);
		final TextView redmiTitleTv = view.findViewById(R.id.redmiusertitle);
		final TextView redmiDescriptionTv = view.findViewById(R.id.redmi_description);
		final TextView recommendationTitleTv = view.findViewById(R.id.recommendedMusicPlayer);
		final TextView recommendmusicPlayersTv = view.findViewById(R.id.recommendmusicPlayers);
		
		// Titles get the bold face.
		marshmallowTitle.setTypeface(custom_font);
		redmiTitleTv.setTypeface(custom_font);
		recommendationTitleTv.setTypeface(custom_font);
		
		// Descriptions get the light face.
		marshmallowDescription.setTypeface(light_font);
		redmiDescriptionTv.setTypeface(light_font);
		recommendmusicPlayersTv.setTypeface(light_font);
		return view;
	}

	// Attaches the fragment to its host
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof TipsIntroListener) {
			listener = (TipsIntroListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	// Detaches the fragment from its host
	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the host reference on detach avoids holding it afterwards.
		listener = null;
	}
}
