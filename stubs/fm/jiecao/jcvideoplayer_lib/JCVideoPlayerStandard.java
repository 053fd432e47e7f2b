// Stands in for JieCaoVideoPlayer's JCVideoPlayerStandard (jcenter only): a player view that keeps its url and state but decodes nothing.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

/** Shows a thumbnail and title for a video url; tapping it marks the video as playing. */
public class JCVideoPlayerStandard extends JCVideoPlayer {
    public final ImageView thumbImageView;
    private final TextView titleTextView;
    private String mUrl;

    public JCVideoPlayerStandard(Context context) { this(context, null); }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(0xffffffff);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setOnClickListener(v -> setPlaying(mUrl != null && !isPlaying()));
    }

    /** Sets the video; returns false when it is the one already set. */
    public boolean setUp(String url, int screen, Object... objects) {
        if (url != null && url.equals(mUrl)) return false;
        mUrl = url;
        setPlaying(false);
        titleTextView.setText(objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        return true;
    }

    /** Hides the player's back button (this stand-in draws none). */
    public void backGone() { }
}
