/*
 * Shows a volunteer sign-up form, fills it from the user's saved applicant details and submits the
 * edited details for one volunteer activity. onCreate binds the views, reads the activity id from
 * the launching intent and starts EDetailsTask, whose result fills the six fields on the main
 * thread. Tapping the confirm view copies the trimmed field texts into the name, sex, age, phone,
 * id and team fields, checks them in a fixed order and only then starts Addmodifya, which reads
 * those same fields on its background thread. The session id from AppContents goes with both
 * requests, and a detail response with any other message than the success text opens the login
 * screen.
 */
package com.raltetix.news.yulinrb.yanbian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.yulinrb.R;
import com.raltetix.news.yulinrb.app.LoginActivity;
import com.raltetix.news.yulinrb.common.AppContents;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

public class Sign_upActivity extends Activity implements View.OnClickListener {
    /**
     * et_sex is a TextView rather than an input, so its text changes only through the sex dialog
     * or the prefilled details.
     */
    private EditText et_name, et_age, et_phone, et_id, et_team;
    private TextView et_sex;
    /**
     * Snapshot of the form taken when confirm is tapped; Addmodifya reads these on its worker
     * thread, so they must be set before it is executed.
     */
    private String name, sex, age, phone, id, team;
    private String themeColor;
    private SharedPreferences settings; // 声明数据接口
    /**
     * Activity being signed up for; it is 0 when the intent has no such extra, and it is sent as a
     * query parameter on save.
     */
    private int VolunteerActivityId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        settings = getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        // Colour string later given to Color.parseColor to tint the dialog's dismiss button.
        themeColor = AppContents.getParameters().getThemeColor();
        // Views are bound before ininData starts the prefill task, because that task's
        // onPostExecute writes into them.
        ininView();
        ininData();
        ininContent();
    }

    private void ininView() {
        findViewById(R.id.mode_byback).setOnClickListener(this);
        findViewById(R.id.tv_true).setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_sex = (TextView) findViewById(R.id.et_sex);
        et_age = (EditText) findViewById(R.id.et_age);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_id = (EditText) findViewById(R.id.et_id);
        et_team = (EditText) findViewById(R.id.et_team);
        et_sex.setOnClickListener(this);
    }

    private void ininData() {
        VolunteerActivityId = getIntent().getIntExtra("VolunteerActivityId", 0);
        // Prefill request; when it fails the user simply sees empty fields.
        new EDetailsTask().execute();
    }

    private void ininContent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mode_byback:
                finish();
                break;
            case R.id.et_sex:
                ChangeSexDialog();
                break;
            case R.id.tv_true:
                name = et_name.getText().toString().trim();
                sex = et_sex.getText().toString().trim();
                age = et_age.getText().toString().trim();
                phone = et_phone.getText().toString().trim();
                id = et_id.getText().toString().trim();
                team = et_team.getText().toString().trim();
                // Any empty field stops here with a single toast, and the checks below run only
                // once all six are filled.
                if (TextUtils.isEmpty(name)|| TextUtils.isEmpty(sex)|| TextUtils.isEmpty(age)|| TextUtils.isEmpty(phone)
                        || TextUtils.isEmpty(id)|| TextUtils.isEmpty(team)){
                    Toast.makeText(this, "请完善报名信息！", Toast.LENGTH_SHORT).show();
                }else {
                    // Phone and id are checked up front but reported only after sex and age, so
                    // errors appear in the order sex, age, phone, id.
                    boolean judge = isMobile(phone);
                    boolean isId=isLegalId(id);
                    // Only the two values written by the dialog or the prefill are accepted.
                    if (sex.equals("男")||sex.equals("女")){
                        // Text that is not a plain integer or is out of int range is rejected
                        // like an age above 120; only values above 120 are rejected here, so 0
                        // and negative ages pass.
                        if (parseAge(age)>120){
                            Toast.makeText(this, "请输入正确年龄！", Toast.LENGTH_SHORT).show();
                        }else {
                            if (!judge){
                                Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                            }else {
                                if (!isId){
                                    Toast.makeText(this, "请输入正确的身份证号码！", Toast.LENGTH_SHORT).show();
                                }else {
                                    // Reached only when all four checks pass, so Addmodifya can
                                    // parse the age without failing.
                                    new Addmodifya().execute();
                                }
                            }
                        }
                    }else {
                        Toast.makeText(this, "请输入正确的性别", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


    /**
     * 判断是不是合法手机号码
     */
    public static boolean isMobile(String num) {

        // The pattern needs eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more;
        // matches() needs the whole string, so "13812345678" passes while "12812345678" or a
        // 12-digit number fails.
        String regex = "[1][34578]\\d{9}";
        // Empty input returns false before any matching.
        if (TextUtils.isEmpty(num)) {
            return false;
        } else {
            return num.matches(regex);

        }
    }

    /**
     * 验证身份证号是否符合规则
     * @param text 身份证号
     * @return 是否符合规则
     */
    public static boolean isLegalId(String text) {
        // Upper-casing lets a trailing lowercase x pass the pattern below.
        text = text.toUpperCase();
        // Accepts 15 digits, or 17 digits followed by a digit or X; only the shape is checked, not
        // any checksum or birth date.
        String regx = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        return text.matches(regx);
    }

    /**
     * The fallback is larger than 120, so the caller's age check rejects bad text, and that check
     * is also why Addmodifya's later parseInt of the same text cannot throw.
     */
    private static int parseAge(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }


    private void ChangeSexDialog() {
        final Dialog dialog = new Dialog(this, R.style.dia);
        dialog.setContentView(R.layout.chose_set);
        dialog.setCancelable(true);
        dialog.show();
        Button cell = (Button) dialog.findViewById(R.id.sure_tcell);
        // The cast requires the button's background to be a GradientDrawable.
        GradientDrawable gd = (GradientDrawable) cell.getBackground();
        // The button is tinted with the theme colour read in onCreate.
        gd.setColor(Color.parseColor(themeColor));
        cell.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvnv = (TextView) dialog
                .findViewById(R.id.sex_nv);
        tvnv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Each choice writes the exact text that the confirm check and Addmodifya's sex
                // mapping compare against.
                et_sex.setText("女");
            }
        });
        TextView tvnan = (TextView) dialog
                .findViewById(R.id.sex_nan);
        tvnan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                et_sex.setText("男");
            }
        });
    }

    /**
     * Returns true when the session id is non-empty; otherwise it starts LoginActivity for a
     * result with request code 0 and a push-up transition, and returns false.
     */
    private boolean isLogin() {
        boolean isLogin = false;
        if (AppContents.getUserInfo().getSessionId() != null
                && AppContents.getUserInfo().getSessionId().length() > 0) {
            isLogin = true;
        } else {
            Intent it = new Intent(this, LoginActivity.class);
            startActivityForResult(it, 0);
            overridePendingTransition(R.anim.push_up_in,
                    R.anim.push_up_out);
        }
        return isLogin;
    }

    /**
     * Loads the applicant details saved for the current session token and puts them into the form;
     * a null response leaves the form unchanged.
     */
    private class EDetailsTask extends AsyncTask<Void, Void, Enrolmentdetails> {


        @Override
        protected Enrolmentdetails doInBackground(Void... voids) {
            JSONAccessor mAccessor = new JSONAccessor(Sign_upActivity.this, 2);
            EDetailsParam param = new EDetailsParam();
            param.setToken(AppContents.getUserInfo().getSessionId());
            Enrolmentdetails enrolmentdetails = mAccessor.execute("https://volunteer-api.example/api/VolunteerActivity/GetApplyPersonDetail", param, Enrolmentdetails.class);
            return enrolmentdetails;
        }

        @Override
        protected void onPostExecute(Enrolmentdetails enrolmentdetails) {
            super.onPostExecute(enrolmentdetails);
            if (enrolmentdetails != null) {
                // Only this exact message counts as success; any other message is treated as a
                // missing login.
                if (enrolmentdetails.getMessage().equals("返回成功")) {
                    et_name.setText(enrolmentdetails.getData().getApplyName());
                    // A sex code of 0 shows 男 and any other value shows 女, the reverse of
                    // Addmodifya's 0/1 mapping.
                    String sex = String.valueOf(enrolmentdetails.getData().getSex());
                    if ("0".equals(sex)) {
                        et_sex.setText("男");
                    } else {
                        et_sex.setText("女");
                    }
                    // The int age is turned into text by the string concatenation.
                    et_age.setText(enrolmentdetails.getData().getAge() + "");
                    et_phone.setText(enrolmentdetails.getData().getTel());
                    et_id.setText(enrolmentdetails.getData().getIDNumber());
                    et_team.setText(enrolmentdetails.getData().getCompanyName());
                }else {
                    isLogin();
                }
            }


        }
    }

    /**
     * Saves the form snapshot for VolunteerActivityId and closes the screen on success.
     */
    private class Addmodifya extends AsyncTask<Void, Void, Addmodify> {


        @Override
        protected Addmodify doInBackground(Void... voids) {
            AddmodifyParam param = new AddmodifyParam();
            param.setApplyName(name);
            // onClick has already limited sex to these two values, so one branch always runs.
            if (sex.equals("男")) {
                param.setSex(0);
            } else if (sex.equals("女")) {
                param.setSex(1);
            }
            // Cannot throw, because parseAge already accepted the same text.
            param.setAge(Integer.parseInt(age));
            param.setTel(phone);
            param.setIDNumber(id);
            param.setCompanyName(team);
            JSONAccessor mAccessor = new JSONAccessor(Sign_upActivity.this, 1);
            // The token and activity id go in the query string, while the form values travel in
            // the param object.
            Addmodify addmodify = mAccessor.execute("https://volunteer-api.example/api/VolunteerActivity/ActivityApplyPersonSave" + "?Token=" + AppContents.getUserInfo().getSessionId() + "&VolunteerActivityId=" + VolunteerActivityId, param, Addmodify.class);
            return addmodify;
        }

        @Override
        protected void onPostExecute(Addmodify addmodify) {
            super.onPostExecute(addmodify);
            if (addmodify != null) {
                // Only this exact message closes the screen; a null result or any other message
                // leaves the form open without feedback.
                if ("报名成功".equals(addmodify.getMessage())) {
                    Toast.makeText(Sign_upActivity.this, "报名成功!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }


}
