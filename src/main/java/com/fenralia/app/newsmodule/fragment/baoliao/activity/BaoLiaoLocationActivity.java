// Stand-in for the map location picker (Baidu map POI search): the address is the last located one, editable by hand.
package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mapapi.search.core.PoiInfo;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * Picks the place a tip-off / question is about. Result (RESULT_OK): "location", a PoiInfo whose
 * address (and name) is the chosen address.
 */
public class BaoLiaoLocationActivity extends AppCompatActivity {
    /**
     * The screen's only input; choose() reads its trimmed text as the result address.
     */
    private EditText addressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // density turns dp into pixels. At a density of 3, 16 dp gives 48 px, used around the
        // column and above both the field and the button.
        float d = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * d);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setText("所在位置");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        addressEdit = new EditText(this);
        addressEdit.setHint("请输入所在位置");
        // The field is prefilled with the last located address from the global config when one is
        // stored, so the user can confirm it unchanged or edit it.
        String current = AppFactoryGlobalConfig.getAddressStr();
        if (!TextUtils.isEmpty(current)) addressEdit.setText(current);
        LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editLp.topMargin = pad;
        root.addView(addressEdit, editLp);

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setTextColor(Color.WHITE);
        // The button takes the app's main colour from the server config.
        ok.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        ok.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams okLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okLp.topMargin = pad;
        root.addView(ok, okLp);
        ok.setOnClickListener(v -> choose());

        setContentView(root);
    }

    /**
     * Builds the result from the field. Blank or whitespace-only text ends the screen with
     * RESULT_CANCELED and no data. Otherwise a fresh PoiInfo carries the address as both name and
     * address under the "location" extra. finish() runs in both cases.
     */
    private void choose() {
        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            setResult(RESULT_CANCELED);
        } else {
            PoiInfo poi = new PoiInfo();
            poi.name = address;
            poi.address = address;
            Intent data = new Intent();
            data.putExtra("location", poi);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
