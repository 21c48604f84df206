/*
 * Lets the user edit a nickname passed in the "nickname" intent extra and returns the trimmed
 * result to the caller. onCreate sets the layout, binds the views, wires the click listeners,
 * fills the field and registers the text watcher, and each of these steps relies on the views
 * already being bound. The clear icon shows only while the field has text. Complete returns
 * RESULT_OK with the nickname, while Cancel finishes without setting a result.
 */
package cn.zensaren.zensaren.ui.profile.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.ui.BaseActivity;

import com.umeng.analytics.MobclickAgent;

public class EditNicknameActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.tv_edit_nickname_cancel)
    TextView tvCancel;
    @InjectView(R.id.tv_edit_nickname_complete)
    TextView tvComplete;
    @InjectView(R.id.et_edit_nickname)
    TextView etNickname;
    @InjectView(R.id.iv_edit_nickname_clear)
    ImageView ivClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nickname);
        ButterKnife.inject(this);
        setupView();
        // Runs before addListeners, so setText here does not reach the watcher, which is why
        // setData sets the clear icon's visibility itself.
        setData();
        addListeners();
    }

    private void setupView() {
        tvCancel.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        ivClear.setOnClickListener(this);
    }

    private void setData() {
        String nickname = getIntent().getStringExtra("nickname");
        if (TextUtils.isEmpty(nickname)) {
            ivClear.setVisibility(View.INVISIBLE);
        } else {
            etNickname.setText(nickname);
            ivClear.setVisibility(View.VISIBLE);
        }
    }

    private void addListeners() {
        etNickname.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear icon in step with the text, including when the clear button
                // empties the field.
                if (TextUtils.isEmpty(s)) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_nickname_clear:
                // Emptying the field fires onTextChanged, which then hides the clear icon.
                etNickname.setText("");
                break;
            case R.id.tv_edit_nickname_cancel:
                finish();
                break;
            case R.id.tv_edit_nickname_complete:
                changeNickname();
                break;
            default:
                break;
        }
    }

    private void changeNickname() {
        // Trimmed, so input made only of spaces counts as empty and shows the toast instead of
        // returning.
        String nickname = etNickname.getText().toString().trim();
        if (!TextUtils.isEmpty(nickname)) {
            Intent data = new Intent();
            data.putExtra("nickname", nickname);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // The screen stays open so the user can correct the input.
            toast("昵称不能为空", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the call in onPause so the Umeng agent records this screen's visible time.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
