/*
 * Builds the tip-off form in code and submits it in two stages. The picture list is shared with
 * the grid adapter and filled from the gallery picker, capped at nine. The place text is filled by
 * a location picker activity. onSubmit validates the form, snapshots the pictures into a queue and
 * starts uploadNext. Each upload success appends the returned id and recurses on the rest of the
 * queue. Once the queue is empty, addRevelation posts the form with the comma-joined ids. A
 * progress dialog stays up from submit until either the final response arrives or failed is
 * called.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.frag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.OnDeleteListener;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoLocationActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoAdapter;
import com.fenralia.app.newsmodule.fragment.baoliao.api.CMSApi;
import com.fenralia.app.newsmodule.fragment.baoliao.api.ProgressRequestBody;
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi;
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.SubmitRevelationReturnData;
import com.fenralia.app.newsmodule.fragment.baoliao.model.polotics.PoliticsSubmitImageReturnData;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.user.model.UserInfo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The tip-off form of BaoLiaoActivity: title, content, phone, place and up to nine pictures.
 * onSubmit (the title bar's "发布") checks the form, uploads the pictures one by one, then posts
 * the tip-off (api com/revelation/add) to the catalog of the "catalogId" argument.
 */
public class BaoLiaoFragment extends Fragment implements OnDeleteListener {
    /**
     * The request codes tell the two results apart in onActivityResult.
     */
    private static final int REQUEST_PICTURE = 4101;
    private static final int REQUEST_LOCATION = 12358;
    /**
     * The cap is enforced both when opening the picker and when adding its results.
     */
    private static final int MAX_PICTURES = 9;

    private EditText titleEdit, contentEdit, phoneEdit;
    private TextView locationText;
    private BaoLiaoAdapter adapter;
    /**
     * This is the same list object the adapter reads as selectList, so changes here appear in the
     * grid once it is notified.
     */
    private final List<LocalMediaWithState> pictures = new ArrayList<>();
    /**
     * A snapshot of pictures taken at submit. Its head is the picture currently uploading, and it
     * is removed only after the server confirms.
     */
    private final List<LocalMediaWithState> uploading = new ArrayList<>();
    /**
     * The returned picture ids, comma-joined, for example "12,34". It is cleared at each submit,
     * so a retry starts empty.
     */
    private final StringBuilder pictureIds = new StringBuilder();
    private SimpleDialog dialog;
    private String catalogId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The catalog argument is used only when present; otherwise catalogId keeps its field
        // default.
        if (args != null && args.getString("catalogId") != null) catalogId = args.getString("catalogId");
        float d = getResources().getDisplayMetrics().density;
        // 15 dp converted to pixels, for example 45 px at density 3.
        int pad = (int) (15 * d);
        ScrollView scroll = new ScrollView(requireContext());
        scroll.setBackgroundColor(Color.WHITE);
        LinearLayout form = new LinearLayout(requireContext());
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, pad);
        scroll.addView(form);

        titleEdit = edit("请输入标题", InputType.TYPE_CLASS_TEXT, 1);
        form.addView(titleEdit);
        contentEdit = edit("请描述爆料内容", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 6);
        // Multi-line content starts at the top-left instead of vertically centred.
        contentEdit.setGravity(Gravity.TOP | Gravity.START);
        form.addView(contentEdit);

        RecyclerView grid = new RecyclerView(requireContext());
        grid.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        // Nested scrolling is off so the three-column grid scrolls with the outer ScrollView
        // instead of on its own.
        grid.setNestedScrollingEnabled(false);
        adapter = new BaoLiaoAdapter(requireContext(), this);
        adapter.selectList = pictures;
        grid.setAdapter(adapter);
        form.addView(grid);

        TextView addPicture = text("+ 添加图片");
        // The accent colour comes from the server-supplied app configuration.
        addPicture.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(requireContext()).getMainColor());
        addPicture.setOnClickListener(v -> pickPictures());
        form.addView(addPicture);

        phoneEdit = edit("请输入联系电话", InputType.TYPE_CLASS_PHONE, 1);
        String mobile = UserInfo.getUserInfo(requireContext()).getMobile();
        // Prefills the phone number from the logged-in user's mobile when one is stored.
        if (!TextUtils.isEmpty(mobile)) phoneEdit.setText(mobile);
        form.addView(phoneEdit);

        locationText = text("");
        locationText.setHint("选择所在位置"); // a prompt, not sent as the place
        String address = AppFactoryGlobalConfig.getAddressStr();
        // Prefills the place from the globally stored address; the location picker can replace it.
        if (!TextUtils.isEmpty(address)) locationText.setText(address);
        locationText.setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), BaoLiaoLocationActivity.class), REQUEST_LOCATION));
        form.addView(locationText);
        return scroll;
    }

    /**
     * Builds an input field with the given hint, input type and minimum line count, at 16 sp.
     */
    private EditText edit(String hint, int inputType, int lines) {
        EditText e = new EditText(requireContext());
        e.setHint(hint);
        e.setInputType(inputType);
        e.setMinLines(lines);
        e.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return e;
    }

    private TextView text(String s) {
        TextView t = new TextView(requireContext());
        t.setText(s);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        t.setTextColor(Color.parseColor("#333333"));
        // Adds 12 dp of padding above and below, scaled by the screen density.
        int p = (int) (12 * getResources().getDisplayMetrics().density);
        t.setPadding(0, p, 0, p);
        return t;
    }

    private void pickPictures() {
        // A full grid shows a toast and never opens the picker.
        if (pictures.size() >= MAX_PICTURES) {
            ToastUtil.show(requireContext(), "最多选择" + MAX_PICTURES + "张图片");
            return;
        }
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(com.fenralia.app.view.GlideEngine.createGlideEngine())
                .maxSelectNum(MAX_PICTURES - pictures.size())
                .selectionMode(PictureConfig.MULTIPLE)
                .compress(true)
                .isCamera(true)
                .forResult(REQUEST_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result leaves the form unchanged, for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQUEST_PICTURE) {
            for (LocalMedia m : PictureSelector.obtainMultipleResult(data)) {
                // The cap is checked again per item, so any results beyond nine are dropped.
                if (pictures.size() < MAX_PICTURES) pictures.add(new LocalMediaWithState(m));
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_LOCATION) {
            PoiInfo poi = data.getParcelableExtra("location");
            // Only a place with a non-empty address replaces the current text.
            if (poi != null && !TextUtils.isEmpty(poi.address)) locationText.setText(poi.address);
        }
    }

    @Override
    public void onDelete(LocalMediaWithState deleteItem) {
        // Removing the item from the shared list also keeps it out of the queue at the next
        // submit.
        pictures.remove(deleteItem);
    }

    /** Checks the form, uploads the pictures, then posts the tip-off. */
    public void onSubmit() {
        // A fragment no longer attached to an activity ignores the tap.
        if (getActivity() == null) return;
        if (!UserInfo.getUserInfo(getActivity()).isLogin()) {
            // Logged-out users are sent to login and the submission is dropped, so they must tap
            // again afterwards.
            LoginUtils.invokeLogin(getActivity());
            return;
        }
        // Trimming makes a whitespace-only field count as empty. The title, content and phone are
        // checked in that order, and only the first missing one is reported.
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            ToastUtil.show(getActivity(), "请填写标题");
            return;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtil.show(getActivity(), "请填写内容");
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtil.show(getActivity(), "请填写联系电话");
            return;
        }
        if (dialog == null) dialog = new SimpleDialog(getActivity());
        dialog.show();
        // Touching outside cannot close the dialog; only failed or the final response dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        pictureIds.setLength(0);
        uploading.clear();
        // Resets the ids and re-copies every picture, so a retry after a failure uploads all of
        // them again.
        uploading.addAll(pictures);
        // With no pictures, the chain goes straight to addRevelation with an empty id string.
        uploadNext();
    }

    private void uploadNext() {
        // An empty queue means every picture has been confirmed, so the form itself is posted.
        if (uploading.isEmpty()) {
            addRevelation();
            return;
        }
        final LocalMediaWithState item = uploading.get(0);
        // The compressed file is used only if compression ran and produced a path; otherwise the
        // original path is used.
        String path = item.localMedia.isCompressed() && !TextUtils.isEmpty(item.localMedia.getCompressPath())
                ? item.localMedia.getCompressPath() : item.localMedia.getPath();
        Map<LocalMediaWithState, File> files = new HashMap<>();
        files.put(item, new File(path));
        // The multipart helper takes per-item maps of files and callbacks. Both maps hold only the
        // head item, so each request carries one picture.
        Map<LocalMediaWithState, ProgressRequestBody.UploadCallbacks> callbacks = new HashMap<>();
        callbacks.put(item, new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {
                // The progress is stored on the item, and the grid is redrawn on the UI thread so
                // the adapter can show it.
                item.progress = percentage;
                if (getActivity() != null) getActivity().runOnUiThread(() -> adapter.notifyDataSetChanged());
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        });
        // No extra form fields are sent, only the picture part and the tenant id from resources.
        SpiderCmsApi.getSpiderCmsApi(getActivity()).uploadImages(new HashMap<String, RequestBody>(),
                CMSApi.filesToMultipartBodyParts(files, callbacks), getString(R.string.tenantid))
                .enqueue(new Callback<PoliticsSubmitImageReturnData>() {
                    @Override
                    public void onResponse(Call<PoliticsSubmitImageReturnData> call, Response<PoliticsSubmitImageReturnData> response) {
                        // If the fragment has detached, the chain stops here without posting the
                        // form.
                        if (getActivity() == null) return;
                        PoliticsSubmitImageReturnData body = response.body();
                        // Success requires state 200 and at least one returned id. Only the first
                        // id is kept.
                        if (body != null && body.state == 200 && body.data != null
                                && body.data.returnIDs != null && !body.data.returnIDs.isEmpty()) {
                            // A comma goes only between ids: the first gives "12", the second
                            // makes "12,34".
                            if (pictureIds.length() > 0) pictureIds.append(',');
                            pictureIds.append(body.data.returnIDs.get(0));
                            item.progress = 100;
                            item.state = true;
                            adapter.notifyDataSetChanged();
                            // The confirmed head is removed, and the next upload starts from
                            // inside this callback, keeping uploads strictly one at a time.
                            uploading.remove(0);
                            uploadNext();
                        } else {
                            // The server's message is preferred when present. The chain stops, and
                            // the ids gathered so far are dropped at the next submit.
                            failed(body != null && !TextUtils.isEmpty(body.message) ? body.message : "图片上传失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<PoliticsSubmitImageReturnData> call, Throwable t) {
                        failed("图片上传失败");
                    }
                });
    }

    /**
     * Posts the form with positional arguments, where the content, nickname and phone each fill
     * two of them. The place text is empty when only its hint shows.
     */
    private void addRevelation() {
        UserInfo user = UserInfo.getUserInfo(getActivity());
        String phone = phoneEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        CMSApi.getBlApi().addRevelation(getString(R.string.tenantid), catalogId, content, "1",
                user.getNickname(), user.getNickname(), pictureIds.toString(), "android", "1", phone,
                user.getAvatar(), content, "android", "", "0", phone, "0",
                titleEdit.getText().toString().trim(), user.getUserid(),
                locationText.getText().toString(), AppFactoryGlobalConfig.getLongitude(), AppFactoryGlobalConfig.getLatitude())
                .enqueue(new Callback<SubmitRevelationReturnData>() {
                    @Override
                    public void onResponse(Call<SubmitRevelationReturnData> call, Response<SubmitRevelationReturnData> response) {
                        if (getActivity() == null) return;
                        if (dialog != null) dialog.dismiss();
                        SubmitRevelationReturnData body = response.body();
                        // Both HTTP success and state 200 are required. On success the hosting
                        // activity is closed after the toast.
                        if (response.isSuccessful() && body != null && body.state == 200) {
                            ToastUtil.show(getActivity(), "提交成功，请等待审核");
                            getActivity().finish();
                        } else {
                            // The dialog is already dismissed and the form is kept, so the user
                            // can submit again.
                            ToastUtil.show(getActivity(), "提交失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<SubmitRevelationReturnData> call, Throwable t) {
                        failed("提交失败");
                    }
                });
    }

    /**
     * Shared failure path: it closes the dialog and shows the message, unless the fragment has
     * detached.
     */
    private void failed(String message) {
        if (getActivity() == null) return;
        if (dialog != null) dialog.dismiss();
        ToastUtil.show(getActivity(), message);
    }
}
