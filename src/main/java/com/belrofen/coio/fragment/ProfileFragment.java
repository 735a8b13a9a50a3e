/*
 * Offers a logout button that clears the signed-in state and starts over at the login screen.
 */
package com.belrofen.coio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belrofen.coio.R;
import com.belrofen.coio.VirtualApp;
import com.belrofen.coio.activity.LoginActivity;

public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        view.findViewById(R.id.btn_logout).setOnClickListener(v -> {
            VirtualApp.getInstance().logout();
            Intent intent = new Intent(getContext(), LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK drops every activity in the task, so back does not
            // return to the main screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
        return view;
    }
}
