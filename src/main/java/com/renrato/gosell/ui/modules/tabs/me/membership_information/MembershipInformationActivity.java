/*
 * Shows the user's level in the header and the names of all the shop's levels as plain rows. Both
 * come from the Intent extras, not from the network.
 */
package com.renrato.gosell.ui.modules.tabs.me.membership_information;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.messenger.model.MembershipInformation;
import com.renrato.gosell.ui.modules.tabs.me.MeScreenActivity;

import java.util.ArrayList;
import java.util.List;

/** The shop's membership levels ("MembershipList") and the user's own ("MembershipLevel"), as the Me tab passes them. */
public class MembershipInformationActivity extends MeScreenActivity {

    @Override
    protected void initView() {
        super.initView();
        MembershipInformation level = getIntent().getParcelableExtra("MembershipLevel");
        // Without a level extra, the header is hidden.
        showHeader(level == null ? null : getString(R.string.me_membership_current, level.getName()));
        List<String> names = new ArrayList<>();
        ArrayList<MembershipInformation> list = getIntent().getParcelableArrayListExtra("MembershipList");
        // A missing list extra gives an empty list, which showLines reports in the header.
        if (list != null) for (MembershipInformation m : list) names.add(m.getName());
        showLines(names, null);
    }
}
