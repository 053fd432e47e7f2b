package com.torvarex.answer.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.torvarex.answer.view.BaseView;

import io.reactivex.disposables.Disposable;

/**
 * Fragment基类
 */
public abstract class AnswerBaseFragment extends Fragment implements BaseView {
    public ViewGroup mRootView = null;
    public abstract int getLayoutResID();
    private ProgressDialog mProgressDialog;



    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = (ViewGroup) inflater.inflate(getLayoutResID(), null);
        mRootView.setBackgroundColor(Color.WHITE);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(true);
        return mRootView;
    }

    @Override
    public void showLoading() {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setMessage("数据加载中");
            mProgressDialog.show();
        }
    }
    @Override
    public void showLoading(String msg) {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
        }
    }
    @Override
    public void showToast(String toast) {
        Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        initOther();
    }

    protected void initOther() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void addDispose(Disposable disposable) {

    }


}
