/*
 * Extends NeedToAskingPoliticsFragment for a navigation-bar layout. The chosen politics object's
 * name is shown in mTvAskingPoliticsObjectName and its id is kept in platid. An object can arrive
 * through fragment arguments under Intent.ACTION_ATTACH_DATA, or as a result for request code
 * 12306, and both paths set the name and platid together. Tapping the title row opens
 * PoliticsObjectListActivity to pick an object. The close icon clears the name and platid, and its
 * image switches with whether the name text is empty.
 */
package com.dralania.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.newsmodule.R
import com.dralania.activity.PoliticsObjectListActivity
import com.dralania.model.filter.PoliticsAuthorItem

class NavNeedToAskingPoliticsFragment : NeedToAskingPoliticsFragment() {
    override fun getLayoutResID(): Int {
        return R.layout.fragment_nav_need_to_asking_polotics
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super.onViewCreated, so the view already exists when the top padding is
        // matched.
        navPaddingTopMatch(this)
    }

    override fun initView() {
        super.initView();
        // The text is cleared first, then replaced below with a prompt built from catalogItem.
        mTvAskingPoliticsObjectName?.setText("");
        var imageClose = requireView().findViewById<ImageView>(R.id.image_close);
        var titleRl:RelativeLayout = requireView().findViewById(R.id.rl_title);
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener { v: View? -> }
        requireView().findViewById<TextView>(R.id.tv_submit).setOnClickListener { v -> onSubmit() }
        imageClose.visibility = View.VISIBLE;
        imageClose.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // When the name and platid are both empty, a tap does nothing. Otherwise both are
                // cleared, and clearing the text makes the watcher switch the icon to ic_right.
                if (TextUtils.isEmpty(mTvAskingPoliticsObjectName!!.text) && TextUtils.isEmpty(platid)) {

                } else {
                    mTvAskingPoliticsObjectName?.setText("");
                    platid = "";
                }
            }
        })
        // The prompt string fills in catalogItem's politics_identification. The prompt is not
        // empty, so a close tap will clear it.
        mTvAskingPoliticsObjectName?.let { it.setText(it.context.getResources().getString(R.string.please_choose_politic_object, catalogItem?.politics_identification)) };

        // The watcher is attached after the initial setText calls, so it reacts only to later
        // changes.
        mTvAskingPoliticsObjectName?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text shows the close drawable; empty text shows ic_right.
                if(mTvAskingPoliticsObjectName!!.text.toString().length > 0){
                    imageClose.setImageResource(R.drawable.close);
                }else{
                    imageClose.setImageResource(R.drawable.ic_right);
                }
            }

        });

        requireView().findViewById<View>(R.id.linear_asking_politics_title).setOnClickListener {
            // Throws if the activity or catalogItem is null when the row is tapped.
            PoliticsObjectListActivity.startChoosePoliticsObject(activity!!, this.catalogItem!!)
        }
    }

    override fun initOther() {
        super.initOther();


        // When the arguments hold a PoliticsAuthorItem, its userName and authorId preselect the
        // object.
        var data = fragmentArguments.getParcelable<PoliticsAuthorItem>(Intent.ACTION_ATTACH_DATA)
        if (null != data) {
            mTvAskingPoliticsObjectName?.setText(data.userName);
            platid = data.authorId
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 12306 with non-null data is handled here, and resultCode is not
        // checked. Every other result goes to the superclass.
        if (12306 == requestCode && null != data) {
            var data = data.getParcelableExtra<PoliticsAuthorItem>(PoliticsMediaNumberTypeListFragmentV2.SELECT_MEDIA_TYPE)
            if (null != data) {
                mTvAskingPoliticsObjectName?.setText(data.userName);
                platid = data.authorId
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
