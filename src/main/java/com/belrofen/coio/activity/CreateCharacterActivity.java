/*
 * Collects a character's name, description, prompt and greeting, posts them to the server, and
 * finishes on success so the previous screen comes back into view. Only the name is required. A
 * failed answer keeps the screen open with a toast showing the server's message or a fixed text.
 */
package com.belrofen.coio.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.coio.R;
import com.belrofen.coio.api.ApiClient;
import com.belrofen.coio.model.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates a character and finishes. AiFragment reloads its lists when it resumes.
 */
public class CreateCharacterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_character);

        EditText etName = findViewById(R.id.et_name);
        EditText etDesc = findViewById(R.id.et_desc);
        EditText etPrompt = findViewById(R.id.et_prompt);
        EditText etGreeting = findViewById(R.id.et_greeting);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        findViewById(R.id.btn_create).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            // The name is checked after trimming, so a name made only of spaces counts as empty.
            if (name.isEmpty()) {
                Toast.makeText(this, "请输入角色名称", Toast.LENGTH_SHORT).show();
                return;
            }
            // An empty description, prompt or greeting is sent as an empty string rather than left
            // out.
            Map<String, Object> body = new HashMap<>();
            body.put("name", name);
            body.put("description", etDesc.getText().toString().trim());
            body.put("prompt", etPrompt.getText().toString().trim());
            body.put("greeting", etGreeting.getText().toString().trim());
            ApiClient.getService().createCharacter(body).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    ApiResponse result = response.body();
                    if (response.isSuccessful() && result != null && result.isSuccess()) {
                        Toast.makeText(CreateCharacterActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                        // Nothing is handed back as a result; the earlier screen has to reload to
                        // see the new character.
                        finish();
                    } else {
                        Toast.makeText(CreateCharacterActivity.this,
                                result != null ? result.getMessage() : "创建失败", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // A network failure also keeps the form filled, so the same values can be sent
                    // again.
                    Toast.makeText(CreateCharacterActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                }
            });
        });
    }
}
