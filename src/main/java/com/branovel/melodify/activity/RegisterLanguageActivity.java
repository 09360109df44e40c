package com.branovel.melodify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.adapter.LanguagesAdapter;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.LangModel;
import com.branovel.melodify.volley.AddRemoveLangApi;
import com.branovel.melodify.volley.LanguageListApi;

import java.util.ArrayList;
import java.util.HashMap;

public class RegisterLanguageActivity extends AppCompatActivity implements LanguageListApi.onLanguageListener, View.OnClickListener {
    SessionManager sessionManager;
    /**
     * Static, so selections outlive this activity instance and remain for the next visit. Keyed by
     * row position, so selecting the same row again overwrites its entry instead of adding a
     * second.
     */
    public static HashMap<Integer, String> langList = new HashMap<Integer, String>();

    private RecyclerView recycleView;
    private TextView txt_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_language);
        sessionManager = new SessionManager(this);
        initUI();
        // initUI runs first, so recycleView is set by the time onLanguageSuccess uses it.
        new LanguageListApi(this, this).lang(sessionManager.getToken());

        txt_done.setOnClickListener(this);
    }

    private void initUI() {
        recycleView = findViewById(R.id.ry_regLang);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(linearLayoutManager);
        txt_done = findViewById(R.id.txt_reglangDone);
    }

    @Override
    public void onLanguageSuccess(ArrayList<LangModel> langModels) {
        LanguagesAdapter adapter = new LanguagesAdapter(this, langModels, new LanguagesAdapter.onLangListener() {
            @Override
            public void onLangClick(int position, boolean isSelected, String langId) {
                // Selection adds the row and its language id; deselection drops the row.
                if (isSelected) {
                    langList.put(position, langId);
                } else {
                    // Deselecting a row that was never added leaves the map unchanged.
                    if (langList.containsKey(position)) {
                        langList.remove(position);
                    }
                }
            }
        });
        recycleView.setAdapter(adapter);
    }

    @Override
    public void onLanguageFailed(String error) {

    }

    @Override
    public void onLanguageServerFailed(String error) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_reglangDone:
                // Only the ids are sent, not the rows. The order follows HashMap iteration, not
                // the order of taps. With nothing selected, an empty list is sent.
                ArrayList langArray = new ArrayList(langList.values());

                new AddRemoveLangApi(this, new AddRemoveLangApi.onAddRemoveLangListener() {
                    @Override
                    public void onAddRemoveLangSuccess(String message, String token) {

                        Toast.makeText(RegisterLanguageActivity.this, message, Toast.LENGTH_SHORT).show();

                        // finish() removes this screen, so Back from MainActivity does not return
                        // to language selection.
                        Intent intent = new Intent(RegisterLanguageActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onAddRemoveLangFailed(String error) {
                        Toast.makeText(RegisterLanguageActivity.this, error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAddRemoveLangServerFailed(String error) {

                    }
                }).addremoveLang(sessionManager.getToken(), langArray);
                break;
        }
    }
}
