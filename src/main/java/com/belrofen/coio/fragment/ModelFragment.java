package com.belrofen.coio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrofen.coio.R;
import com.belrofen.coio.VirtualApp;
import com.belrofen.coio.activity.ApiSettingsActivity;

/**
 * The model chosen in ModelConfigActivity and whether the user's own API is set.
 */
public class ModelFragment extends Fragment {

    /** By selected_model_id, "1" to "4", as ModelConfigActivity saves it. */
    private static final String[] MODEL_NAMES = {"GPT-3.5", "GPT-4", "Claude", "DeepSeek"};

    private TextView tvCurrentModel, tvApiStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_model, container, false);
        tvCurrentModel = view.findViewById(R.id.tv_current_model);
        tvApiStatus = view.findViewById(R.id.tv_api_status);
        view.findViewById(R.id.btn_api_settings).setOnClickListener(v ->
                startActivity(new Intent(getContext(), ApiSettingsActivity.class)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again each time the tab shows, so a key saved in ApiSettingsActivity counts.
        VirtualApp app = VirtualApp.getInstance();
        String modelId = app.getPrefs().getString("selected_model_id", "1");
        tvCurrentModel.setText("当前模型: " + MODEL_NAMES[Integer.parseInt(modelId) - 1]);
        tvApiStatus.setText(app.isUserApiConfigured() ? "自定义 API: 已配置" : "自定义 API: 未配置");
    }
}
