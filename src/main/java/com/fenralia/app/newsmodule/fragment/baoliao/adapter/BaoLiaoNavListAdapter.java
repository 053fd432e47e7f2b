package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoNavListImgVideoHolder;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoNavListNewsItemVideoHolder;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoNavListPureTxtHolder;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The tip-off nav list: a tip-off with pictures shows them in a grid (BaoLiaoNavListImgVideoHolder,
 * its media count in the mode of the row type), one with only a video shows as a news row with its
 * cover (BaoLiaoNavListNewsItemVideoHolder), any other its text (BaoLiaoNavListPureTxtHolder). A
 * tap on a row opens the tip-off.
 */
public class BaoLiaoNavListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TXT = 0, TYPE_IMG_VIDEO = 1, TYPE_NEWS_VIDEO = 2;
    public final List<BaoNiaoListItem> data = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        BaoNiaoListItem item = data.get(position);
        int images = item.getImage() == null ? 0 : item.getImage().size(), videos = item.getVideo() == null ? 0 : item.getVideo().size();
        if (images > 0) return (images + videos) << 24 | TYPE_IMG_VIDEO;
        return videos > 0 ? TYPE_NEWS_VIDEO : TYPE_TXT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType & 0xFFFFFF) {
            case TYPE_IMG_VIDEO:
                return new BaoLiaoNavListImgVideoHolder(inflater.inflate(R.layout.baoliao_nav_list_img_video_item, parent, false), viewType);
            case TYPE_NEWS_VIDEO:
                return new BaoLiaoNavListNewsItemVideoHolder(inflater.inflate(R.layout.baoliao_nav_list_news_item, parent, false));
            default:
                return new BaoLiaoNavListPureTxtHolder(inflater.inflate(R.layout.baoliao_nav_list_txt_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaoNiaoListItem item = data.get(position);
        ((IBaoLiaoListHolder) holder).updateData(item);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), BaoLiaoDetailActivity.class);
            intent.putExtra("id", item.getId());
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** A row of the tip-off list: shows the given tip-off. */
    public interface IBaoLiaoListHolder {
        void updateData(BaoNiaoListItem data);
    }
}
