package cn.zensaren.zensaren.ui.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.BaseActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 意见反馈: a text and an optional contact, sent to the server. The screen closes once it is
 * sent.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;
    private EditText etContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        etContent = (EditText) findViewById(R.id.et_feedback_content);
        etContact = (EditText) findViewById(R.id.et_feedback_contact);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_feedback_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("请输入反馈内容", Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog();
        NetEngine.getInstance().feedback(this, content, etContact.getText().toString().trim(), callBack);
    }

    private NetWorkCallBack callBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            dismissProgressDialog();
            toast("感谢您的反馈", Toast.LENGTH_SHORT);
            finish();
        }

        @Override
        public void onFail(String error) {
            dismissProgressDialog();
            toast(error, Toast.LENGTH_SHORT);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
