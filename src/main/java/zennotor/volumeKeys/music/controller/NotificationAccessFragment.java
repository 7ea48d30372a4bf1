/*
 * Intro page that asks the user to grant notification access, or on legacy devices to pick a
 * player instead. The view's button is wired through NotificationButtonClickListener back to
 * openNotificationSettings. That method opens the system listener settings where supported and
 * shows AppListDialog where legacy volume control is needed. The host activity must implement
 * NotificationAccessListener, which is checked when the fragment attaches.
 */
package zennotor.volumeKeys.music.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import zennotor.volumeKeys.music.controller.applist.AppListDialog;
import zennotor.volumeKeys.music.controller.g.ResourceHelper;

public class NotificationAccessFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;
    private NotificationAccessListener listener;

    /**
     * The two checks are separate ifs, but with the current utility methods they are opposites, so
     * exactly one action runs per click.
     */
    public void openNotificationSettings() {
        if (MusicControllerUtils.supportsNotificationListener()) {
            // Opens the system notification listener settings
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }
        if (MusicControllerUtils.needsLegacyVolumeControl()) {
            // Needs an attached activity, since the dialog is built from getActivity().
            new AppListDialog(getActivity()).show();
        }
    }


    public NotificationAccessFragment() {
        // Required empty public constructor
    }

    // Reads the fragment arguments on creation
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null result from getArguments() leaves both params null.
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
        View view = inflater.inflate(R.layout.fragment_fragment_app_intro_notification_access, container, false);
        // Loaded from the app's assets each time the view is created.
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "Sansation_Bold.ttf");
        TextView title = view.findViewById(R.id.titleTV);
        TextView descriptionTv = view.findViewById(R.id.descriptionTv);
        descriptionTv.setTypeface(custom_font);
        Button btn = view.findViewById(R.id.notificationandselectplayerbutton);
        btn.setOnClickListener(new NotificationButtonClickListener(this));
        // Legacy devices hide the description and reuse the select-player string for both the
        // title and the button.
        if (MusicControllerUtils.needsLegacyVolumeControl()) {
            descriptionTv.setVisibility(View.GONE);
            title.setText(ResourceHelper.getString(getActivity(), R.string.selectPlayer));
            btn.setText(ResourceHelper.getString(getActivity(), R.string.selectPlayer));
        }
        // Applied after any setText above; changing the text does not reset the typeface.
        title.setTypeface(custom_font);
        return view;
    }

    // Attaches the fragment to its host
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attachment fails with a RuntimeException for any host that does not implement
        // NotificationAccessListener.
        if (context instanceof NotificationAccessListener) {
            listener = (NotificationAccessListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    // Detaches the fragment from its host
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a detached host.
        listener = null;
    }
}
