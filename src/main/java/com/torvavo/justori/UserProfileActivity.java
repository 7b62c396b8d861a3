/*
 * Hosts a UserProfileFragment for the user id passed in the launching intent, placing it in the
 * layout's container.
 */
package com.torvavo.justori;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torvavo.justori.fragments.UserProfileFragment;

public class UserProfileActivity extends BaseActivity {

    public String userId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // Without a "userid" extra no fragment is added, so the screen stays empty.
        userId = getIntent().getStringExtra("userid");

        if (userId != null)
            opnUserProfile();

    }

    private void opnUserProfile() {

        FragmentManager fragmentManager;

        Fragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putString("userid", userId);
        // The fragment always receives "Blockeduser" as its from argument, whichever screen opened
        // this one.
        args.putString("from", "Blockeduser");
        fragment.setArguments(args);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.ll_main_extra, fragment, "key1").commit();
    }
}
