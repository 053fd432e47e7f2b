/*
 * Typed references for yunfu_activity_org_invalidate, where bind checks each required view. The
 * labelled block missingId is left by break at the first absent view. The id tried last is then
 * turned into its resource name for the NullPointerException message. The two message areas are
 * ViewStubs wrapped in ViewStubProxy.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewStubProxy;
import androidx.viewbinding.ViewBinding;

import com.fenralia.app.newsmodule.R;

public final class YunfuActivityOrgInvalidateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewStubProxy adminMsgInfo;

  @NonNull
  public final ViewStubProxy normalMsgInfo;

  @NonNull
  public final TextView hadAgree;

  @NonNull
  public final View refuse;

  @NonNull
  public final View agree;

  private YunfuActivityOrgInvalidateBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStubProxy adminMsgInfo, @NonNull ViewStubProxy normalMsgInfo,
      @NonNull TextView hadAgree, @NonNull View refuse, @NonNull View agree) {
    this.rootView = rootView;
    this.adminMsgInfo = adminMsgInfo;
    this.normalMsgInfo = normalMsgInfo;
    this.hadAgree = hadAgree;
    this.refuse = refuse;
    this.agree = agree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YunfuActivityOrgInvalidateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the root gets no layout params from a parent.
    return bind(inflater.inflate(R.layout.yunfu_activity_org_invalidate, null, false));
  }

  @NonNull
  public static YunfuActivityOrgInvalidateBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that it still names the missing view after a break. For
    // example, if had_agree is absent, the first two lookups pass and id holds R.id.had_agree, so
    // the message names that resource.
    missingId: {
      id = R.id.admin_msg_info;
      ViewStub adminMsgInfo = rootView.findViewById(id);
      if (adminMsgInfo == null) {
        break missingId;
      }

      id = R.id.normal_msg_info;
      ViewStub normalMsgInfo = rootView.findViewById(id);
      if (normalMsgInfo == null) {
        break missingId;
      }

      id = R.id.had_agree;
      TextView hadAgree = rootView.findViewById(id);
      if (hadAgree == null) {
        break missingId;
      }

      id = R.id.refuse;
      View refuse = rootView.findViewById(id);
      if (refuse == null) {
        break missingId;
      }

      id = R.id.agree;
      View agree = rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view. The stubs are wrapped here but not
      // inflated.
      return new YunfuActivityOrgInvalidateBinding((LinearLayout) rootView,
          new ViewStubProxy(adminMsgInfo), new ViewStubProxy(normalMsgInfo), hadAgree, refuse, agree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
