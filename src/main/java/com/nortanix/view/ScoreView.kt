/*
 * A score header that inflates its own layout and fills it from a user-info request. initData
 * sends the stored userid and token. When the reply has a true "state" and a data.meta object, it
 * passes the level logo, level name and study score to the private setters. Either way it then
 * notifies call, including on error. Only the main color is set from outside.
 */
package com.nortanix.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import org.json.JSONObject

class ScoreView : FrameLayout {

    /**
     * Set in the primary constructor, which both shorter constructors delegate to, so all six
     * views exist before any method runs.
     */
    private lateinit var mainColorView: View
    private lateinit var levelImage: ImageView
    private lateinit var totalScore: TextView
    private lateinit var scoreProgress: ProgressBar
    private lateinit var levelText: TextView
    private lateinit var scoreText: TextView


    constructor( context: Context, attrs: AttributeSet?, defStyleAttr: Int ) : super( context, attrs, defStyleAttr ) {
        val view = LayoutInflater.from( context ).inflate( R.layout.view_score_header, null )
        mainColorView = view.findViewById( R.id.mainColorView )
        levelImage = view.findViewById( R.id.levelImage )
        totalScore = view.findViewById( R.id.totalScore )
        scoreProgress = view.findViewById( R.id.scoreProgress )
        levelText = view.findViewById( R.id.levelText )
        scoreText = view.findViewById( R.id.scoreText )
        addView( view )
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)


    fun setMainColor( color: Int ) {
        mainColorView.setBackgroundColor( color )
    }

    /**
     * 级别图片
     */
    private fun setLevelImage( url: String?) {
        url?.let {
            levelImage.load( it )
        }
    }

    /**
     * 当前等级
     */
    private fun setLevel( level: String? ) {
        levelText.text = level
    }

    /**
     * 设置总分
     */
    private fun setTotalScore( score: Int ) {
        totalScore.text = "$score"
    }

    /**
     * 显示成长积分进度条
     */
    private fun setGrowUpScore( currentScore: Int, upgradeScore: Int ) {
        // Max is set first so the new progress is clamped to the new range. For 45 and 100 the bar
        // shows 45 of 100 and the text reads "45/100"; the span covers indices 0 to 2, so only
        // "45" takes the fixed color.
        scoreProgress.max = upgradeScore
        scoreProgress.progress = currentScore
        val string = "$currentScore/$upgradeScore"
        val spannableString = SpannableString( string )
        val colorSpan = ForegroundColorSpan( Color.parseColor( "#FF333333" ) )
        val length = currentScore.toString().length
        spannableString.setSpan( colorSpan, 0, length, SPAN_INCLUSIVE_INCLUSIVE )
        scoreText.text = spannableString
    }

    fun initData() {
        val userInfo = UserInfo.getUserInfo( context )
        DataInvokeUtil.getLanmeLorApi().getUserInfo( userInfo.userid, userInfo.token ).compose( RxUtils.schedulersTransformer() ).subscribe( {
            Log.d( "ScoreView",it.toString() )
            // Views change only for a true "state" with a data.meta object; otherwise they keep
            // what they already showed.
            if( it.optBoolean( "state",false ) ) {
                val dataObj = it.optJSONObject( "data" )
                val metaObj = dataObj?.optJSONObject( "meta" )
                if( metaObj != null ) {
                    setLevelImage( metaObj.optString( "groupLogo" ) )
                    setLevel( metaObj.optString( "groupName" ) )
                    setTotalScore( metaObj.optInt( "studyintegral",0 ) )
                    // One studyintegral value feeds both the total and the progress bar; a missing
                    // groupIntegralEnd gives the bar a maximum of 1.
                    setGrowUpScore( metaObj.optInt( "studyintegral",0 ),metaObj.optInt( "groupIntegralEnd",1 ) )
                }
            }
            // Called after every reply, even one that changed nothing, so it reports completion
            // rather than success.
            call?.onInitComplete()
        }, { e ->
            Log.e( "ScoreView", "getUserInfo failed", e )
            call?.onInitComplete()
        } )
    }

    /**
     * Optional listener, called once each time an initData request completes or fails.
     */
    var call:InitComplete? = null

    interface InitComplete {
        fun onInitComplete()
    }
}
