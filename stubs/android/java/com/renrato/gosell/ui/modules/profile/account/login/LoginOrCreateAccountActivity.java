// Stands in for the account service's sign-in / sign-up screen: signs in the stand-in backend's user by email or phone.
package com.renrato.gosell.ui.modules.profile.account.login;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.renrato.gosell.R;
import com.renrato.gosell.rest.ServiceGenerator;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.messenger.model.event.LoginSuccessEvent;
import com.renrato.gosell.ui.widget.GoSellToast;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Extras "screen_type" (0 sign in, 1 create account) are the same here. Signed in: user cached, LoginSuccessEvent, RESULT_OK. */
public class LoginOrCreateAccountActivity extends AppCompatActivity {
    interface SignInService {
        @POST("socialservices/api/authenticate/stand-in")
        Single<Response<GoSellUser>> signIn(@Body Map<String, String> account);
    }

    private Disposable call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText account = new EditText(this);
        account.setId(android.R.id.edit);
        account.setHint(R.string.me_account_hint);
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText(R.string.me_sign_in);
        signIn.setOnClickListener(v -> call = ServiceGenerator.createService(SignInService.class)
                .signIn(Collections.singletonMap("username", account.getText().toString().trim()))
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(response -> {
                    if (!response.isSuccessful() || response.body() == null) {
                        GoSellToast.shortMessage(R.string.me_no_account);
                        return;
                    }
                    GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(response.body());
                    EventBus.getDefault().post(new LoginSuccessEvent());
                    setResult(RESULT_OK);
                    finish();
                }, error -> GoSellToast.shortMessage(R.string.me_load_failed)));
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(account);
        form.addView(signIn);
        setContentView(form);
    }

    @Override
    protected void onDestroy() {
        if (call != null) call.dispose();
        super.onDestroy();
    }
}
