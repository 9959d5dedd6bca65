// Stands in for the account service's edit-profile screen: renames the cached user or signs out.
package com.renrato.gosell.ui.modules.profile.account;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.messenger.model.event.LoginSuccessEvent;
import com.renrato.gosell.ui.modules.profile.ProfileUtils;
import com.renrato.gosell.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

/** Save keeps the new display name in the cached user and tells the screens (LoginSuccessEvent re-reads it); log out forgets the user. */
public class EditProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoSellUser user = AppUtils.getGoSellUserCache();
        EditText name = new EditText(this);
        name.setId(android.R.id.edit);
        name.setHint(R.string.me_display_name);
        name.setText(user.getDisplayName());
        Button save = new Button(this);
        save.setId(android.R.id.button1);
        save.setText(R.string.me_save);
        save.setOnClickListener(v -> {
            user.setDisplayName(name.getText().toString().trim());
            GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(user);
            EventBus.getDefault().post(new LoginSuccessEvent());
            finish();
        });
        Button logout = new Button(this);
        logout.setId(android.R.id.button2);
        logout.setText(R.string.me_logout);
        logout.setOnClickListener(v -> {
            ProfileUtils.logout(this, FirebaseInstanceId.getInstance().getToken());
            finish();
        });
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(name);
        form.addView(save);
        form.addView(logout);
        setContentView(form);
    }
}
