/*
 * A frame that shows a list of rate choices parsed from a JSON array and reports the chosen row
 * index to a listener. setRatear fills mData with one DVideoInfo per array element and refreshes
 * RateAdapter, which draws each element's "title" and highlights rows whose isChoce flag is set.
 * Tapping a row marks only that row, reports its position and hides the frame, while the cancel
 * text hides it without reporting anything. A listener must be registered before setRatear or any
 * row tap, since both call it without a null check.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectRate extends FrameLayout implements View.OnClickListener{

    private Context mContext;
    private ListView mListRate;
    /**
     * Backing list for RateAdapter; rows keep the order of the JSON array, so a row position
     * equals the array index.
     */
    public ArrayList<DVideoInfo> mData = new ArrayList<>();
    RateAdapter mRateAdapter;
    /**
     * Index of the most recently tapped row; stays 0 until the first tap.
     */
    int selectCode = 0;
    OnRateSelectListener mOnRateSelectListener;
    TextView mCancel;
    public SelectRate(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SelectRate(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SelectRate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Last parsed array; replaced by an empty array when parsing fails.
     */
    JSONArray mRatear = null;
    /**
     * Replaces all rows with the elements of strRatar. A non-empty array reports index 0 to the
     * listener and an empty one reports -1, so a two-element array yields rows 0 and 1 and a call
     * of onSelectCode(0). No row is highlighted afterwards, because every new DVideoInfo starts
     * unselected.
     */
    public  void setRatear(String strRatar)
    {
        try {
            mRatear = new JSONArray(strRatar);
            mData.clear();
            for (int k=0;k<mRatear.length();k++)
            {
                DVideoInfo dVideoInfo = new DVideoInfo();
                dVideoInfo.item = mRatear.getJSONObject(k);
                mData.add(dVideoInfo);
            }
            if (mData.size()>0)
            {
                mOnRateSelectListener.onSelectCode(0);
            }else {
                mOnRateSelectListener.onSelectCode(-1);
            }
            mRateAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            // If the string itself fails to parse, mData keeps its old rows; if an element is not
            // an object, mData holds only the rows before it. In both cases the listener is not
            // called and the list is not refreshed.
            mRatear = new JSONArray();
        }

        if(mRatear==null){
            mRatear = new JSONArray();
        }

    }
    /**
     * Row model: the raw JSON object for one choice plus whether that row is drawn as selected.
     */
    public class DVideoInfo
    {
        public  JSONObject item;
        public boolean isChoce=false;
    }
    private void initView() {
        // Inflated without a parent, then attached as this frame's child by the addView call at
        // the end of this method.
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_select_rate,null);
        mListRate = (ListView) v.findViewById(R.id.list_rate);
        mCancel = (TextView) v.findViewById(R.id.tx_cancel);
        mCancel.setOnClickListener(this);

        mRateAdapter = new RateAdapter();
        mListRate.setAdapter(mRateAdapter);
        initListener();
        addView(v);
    }

    private void initListener() {
        mListRate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCode = position;

                // Clears the flag on every other row, so at most one row is highlighted after a
                // tap.
                for (int k=0;k<mData.size();k++)
                {
                    if(position==k)
                    {
                        mData.get(position).isChoce=true;
                    }else {
                        mData.get(k).isChoce=false;
                    }
                }
                mRateAdapter.notifyDataSetChanged();
                mOnRateSelectListener.onSelectCode(selectCode);
                // The frame hides itself after each pick; the caller must make it visible again
                // for a new choice.
                SelectRate.this.setVisibility(GONE);

            }
        });
    }

    class RateAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView may be a recycled row, so the text and the color are set on every call
            // rather than only when the row is first inflated.
            DVideoInfo item = mData.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_rate,null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.title);
            title.setText(item.item.optString("title"));
            // The selected row gets the highlight color and every other row the plain color, which
            // also clears a highlight left on a recycled view.
            if(item.isChoce)
            {
                title.setTextColor(0xfff88b39);
            }else {
                title.setTextColor(0xff333333);
            }
            return convertView;
        }
    }

    public interface OnRateSelectListener{
        /**
         * Receives the chosen row index, or -1 when setRatear was given an empty array.
         */
        void onSelectCode(int resolution);
    }

    public void setOnRateSelectListener(OnRateSelectListener onRateSelectListener) {
        mOnRateSelectListener = onRateSelectListener;
    }

    @Override
    public void onClick(View v) {
        // Cancel only hides the frame; the listener is not told and the selection is left
        // unchanged.
        SelectRate.this.setVisibility(GONE);
    }
}
