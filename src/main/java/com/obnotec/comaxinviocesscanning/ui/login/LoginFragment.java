package com.obnotec.comaxinviocesscanning.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotec.comaxinviocesscanning.R;
import com.obnotec.comaxinviocesscanning.ui.common.fragment.HostedBaseFragment;
import com.obnotec.comaxinviocesscanning.utils.Formatter;
import com.obnotec.comaxinviocesscanning.utils.Utils;

import java.util.Date;
import java.util.Random;

/**
 * The login form. It reads company, login and password, sends them to the host on a button tap or
 * on the keyboard's Done action, and focuses the first empty field on resume. While the fragment
 * is started, a CountDownTimer swaps the background and the two title images every 20 seconds. It
 * is cancelled in onStop. Saved values arrive through ILoginFragment after the activity is
 * created.
 */
public class LoginFragment extends HostedBaseFragment<ILoginFragmentHost> implements
        ILoginFragment, View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {

    private EditText edit_login;
    private EditText edit_organisation;
    private EditText edit_password;
    private ImageView rememberMeTitle;
    private ImageView rememberPasswordTitle;
    LinearLayout download_new_version_ll;
    LinearLayout login_ll;
    private RelativeLayout layout;
    private CountDownTimer timer;
    /**
     * Sets the length of the slideshow cycle: four entries, the last two being the same drawable,
     * so the timer indexes only 0 to 3.
     */
    private final int backgrounds[] = {
            R.drawable.login1,
            R.drawable.login2,
            R.drawable.login3,
            R.drawable.login3,
    };
    /**
     * Indexed with the same counter as backgrounds, so only the first four title images are ever
     * shown.
     */
    private final int rememberMeTitles[] = {
            R.drawable.bg_1_txt_1,
            R.drawable.bg_2_txt_1,
            R.drawable.bg_3_txt_1,
            R.drawable.bg_4_txt_1,
            R.drawable.bg_5_txt_1,
            R.drawable.bg_6_txt_1,
            R.drawable.bg_7_txt_1,
            R.drawable.bg_8_txt_1,
            R.drawable.bg_9_txt_1,
    };
    private final int rememberPasswordTitles[] = {
            R.drawable.bg_1_txt_2,
            R.drawable.bg_2_txt_2,
            R.drawable.bg_3_txt_2,
            R.drawable.bg_4_txt_2,
            R.drawable.bg_5_txt_2,
            R.drawable.bg_6_txt_2,
            R.drawable.bg_7_txt_2,
            R.drawable.bg_8_txt_2,
            R.drawable.bg_9_txt_2,
    };

    public LoginFragment() {
        // Required empty public constructor
    }
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_login, container, false);
        init(v);
        return v;
    }

    /**
     * Must run before onActivityCreated and onStart, because those use the fields bound here.
     */
    private void init(View v) {
        edit_organisation = (EditText) v.findViewById(R.id.edt_organisation);
        edit_login = (EditText) v.findViewById(R.id.edt_login);
        edit_password = (EditText) v.findViewById(R.id.edt_password);
        login_ll = (LinearLayout) v.findViewById(R.id.login_ll);
        rememberMeTitle=(ImageView)v.findViewById(R.id.rememberMeTitle);
        rememberPasswordTitle=(ImageView)v.findViewById(R.id.rememberPasswordTitle);
        TextView ver_name = (TextView)v.findViewById(R.id.var_name);
        ver_name.setText(host.getAppVersion());
        TextView date = (TextView)v.findViewById(R.id.date);
        date.setText(Formatter.formatDDMMYYYY(new Date()));
        layout = (RelativeLayout)v.findViewById(R.id.layout);
        final TextView uuid_tv = (TextView)v.findViewById(R.id.uuid_tv) ;
        uuid_tv.setText(Utils.getCleanUniqueDeviceId(getContext()));
        edit_organisation.setOnFocusChangeListener(this);
        v.findViewById(R.id.btn_login).setOnClickListener(this);
        // Done submits only when the password is not blank after trimming; returning false in
        // other cases leaves the default keyboard handling in place.
        edit_password.setOnEditorActionListener((edittext, actionid, event) -> {
            boolean ret = false;
            if(actionid == EditorInfo.IME_ACTION_DONE) {
                if (!edit_password.getText().toString().trim().isEmpty()) {
                    // Like the login button, this asks the presenter to remember the login but not
                    // the password.
                    host.doLoginRequest(getCredentials(), true, false);
                    ret = true;
                }
            }
            return ret;
        });

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved credentials are requested here, after the views exist, so setSavedLogin can write
        // into the fields.
        host.checkSavedCredentials();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first background is chosen at random from the four, while the title images keep
        // their layout defaults until the timer fires for the first time.
        Random rnd = new Random();
        int random = rnd.nextInt(backgrounds.length);
        layout.setBackgroundResource(backgrounds[random]);
        startImagesTimer();
    }

    private void startImagesTimer() {

        // onTick does nothing; onFinish restarts the same timer, so this acts as a repeating
        // 20-second timer rather than a countdown.
        timer = new CountDownTimer(20000, 1000) {

            // Counter kept inside the anonymous timer; it survives restarts but begins at 0 again
            // each time onStart builds a new timer.
            int i = 0;
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if((i >= 0) && (i < backgrounds.length)) {
                    layout.setBackgroundResource(backgrounds[i]);
                    rememberMeTitle.setImageResource(rememberMeTitles[i]);
                    rememberPasswordTitle.setImageResource(rememberPasswordTitles[i]);
                }
                i++;
                // Wraps the counter to loop the images: after index 3 it becomes 4, then resets to
                // 0.
                if(i == backgrounds.length) i = 0;
                start();
            }
        };
        timer.start();
    }
    @Override
    public void cleanLoginForm() {
        edit_login.setText("");
        edit_organisation.setText("");
        edit_password.setText("");
    }

    @Override
    public void setSavedLogin(String loginCompany, String loginLogin) {
        edit_organisation.setText(loginCompany);
        edit_login.setText(loginLogin);
    }

    @Override
    public void setSavedPassword(String savedPassword) {
        edit_password.setText(savedPassword);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focuses the first empty field in form order: company, then login, then password.
        if (edit_organisation.getText().toString().isEmpty()){
            edit_organisation.requestFocus();
        }
        else if (edit_login.getText().toString().isEmpty()) {
            edit_login.requestFocus();
        } else if (edit_password.getText().toString().isEmpty()) {
            edit_password.requestFocus();
        }
    }

    @Override
    public void onStop() {
        // Cancelling stops the restart cycle, so the timer stops changing views while the fragment
        // is not visible.
        if(timer != null) timer.cancel();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        host.doLoginRequest(getCredentials(), true, false);
    }

    /**
     * The order company, login, password matches indices 0, 1 and 2 that the presenter reads.
     */
    private String[] getCredentials(){
        return new String[]{edit_organisation.getText().toString(),edit_login.getText().toString(), edit_password.getText().toString()};
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Selects all of the company text on focus, so typing replaces it instead of appending.
        if (hasFocus) {
            String s = edit_organisation.getText().toString();
            edit_organisation.setSelection(0, s.length());
        }
    }
}
