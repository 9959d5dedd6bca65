/*
 * A ViewModel that fetches the shop's membership levels and the user's own level together and
 * publishes them, with a loading state, as LiveData for the Me tab. getMembershipInformation sets
 * LOADING, zips the two Retrofit calls into one Pair, and on the result sets both data values
 * before the final state. Observers of the state therefore find the data already in place.
 * getMembershipList and getMembershipLevel read the latest values synchronously, for passing to
 * the membership screen.
 */
package com.renrato.gosell.ui.modules.tabs.me.main_tab_me;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rest.services.GoSellService;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.modules.messenger.model.MembershipInformation;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

/** The Me tab's membership data: the shop's levels and the user's own level (none when the shop answers no level). */
public class MainTabMeModel extends ViewModel {
    private final MutableLiveData<NetworkState> networkState = new MutableLiveData<>();
    private final MutableLiveData<List<MembershipInformation>> membershipInformation = new MutableLiveData<>();
    private final MutableLiveData<MembershipInformation> membershipLevel = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public LiveData<NetworkState> getNetworkState() {
        return networkState;
    }

    public LiveData<List<MembershipInformation>> getMembershipInformationLiveData() {
        return membershipInformation;
    }

    public LiveData<MembershipInformation> getMembershipLevelLiveData() {
        return membershipLevel;
    }

    public void getMembershipInformation(long shopId, long userId) {
        networkState.setValue(NetworkState.LOADING);
        GoSellService service = GoSellApi.getGoSellService();
        // Asks for the first page of up to 50 levels, sorted by id ascending. zip waits for both
        // calls and fails as a whole if either one errors.
        disposables.add(Single.zip(service.getMembershipInformation(shopId, 0, 50, "id,asc"),
                service.getMembershipLevel(shopId, userId), Pair::create)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(answers -> {
                    membershipInformation.setValue(answers.first.body());
                    membershipLevel.setValue(answers.second.body());
                    // The state follows only the list call's success; the level call's body is
                    // published as is and may be null.
                    networkState.setValue(answers.first.isSuccessful() ? NetworkState.LOADED : NetworkState.FAILED);
                }, error -> networkState.setValue(NetworkState.FAILED)));
    }

    public ArrayList<MembershipInformation> getMembershipList() {
        List<MembershipInformation> list = membershipInformation.getValue();
        // Returns a copy as an ArrayList, the type an Intent's parcelable list extra takes. Before
        // any load, this is an empty list.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public MembershipInformation getMembershipLevel() {
        return membershipLevel.getValue();
    }

    @Override
    protected void onCleared() {
        // Cancels a load that is still running when the ViewModel is discarded.
        disposables.clear();
    }
}
