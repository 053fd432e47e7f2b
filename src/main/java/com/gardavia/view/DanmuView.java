/*
 * A transparent, always-on-top SurfaceView that scrolls text items from right to left on its own
 * drawing thread. After layout, a posted task computes the evenly spaced baselines (tracks) from
 * font metrics. add() places each item at the right edge on a free track and records that track in
 * usingTracks. The loop started in surfaceCreated clears the frame, draws each item and shifts it
 * left by its speed. Once an item is fully off-screen, the loop drops it and frees its track;
 * surfaceDestroyed stops the loop through Flag.
 */
package com.gardavia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.newsmodule.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class DanmuView extends SurfaceView implements SurfaceHolder.Callback,Runnable{
    /**
     * Keeps the drawing loop alive; surfaceCreated sets it true and surfaceDestroyed sets it
     * false.
     */
    public boolean Flag=true;
    SurfaceHolder surfaceHolder;
    /**
     * Synchronized because add() runs on the caller's thread while run() reads and removes items
     * on the drawing thread.
     */
    public List<DanmuItem> Barrages = Collections.synchronizedList(new ArrayList<>());
    Random random = new Random();
    Thread thread;
    List<Float> tracks = new ArrayList<>();
    int tracksSize  = 0;
    /**
     * Track y values held by items still on screen; the same value can appear more than once when
     * every track is busy.
     */
    List<Float> usingTracks = Collections.synchronizedList(new ArrayList<>());
    float singleLineHeight = 0;
    /**
     * When false, each y is multiplied by rate at draw time only.
     */
    public boolean isWin = true;
    float rate = 1;

    public DanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DanmuView(Context context) {
        super(context);
    }
    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor builds tracks and registers the surface callback.
        initTracks();
        surfaceHolder=getHolder();
        surfaceHolder.addCallback(this);
        //屏幕最前面显示
        setZOrderOnTop(true);
        //设置画布背景透明
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    public void initTracks() {
        // Posted so the resources and context are ready; until it runs, tracks is empty and add()
        // discards items.
        post(new Runnable() {
            @Override
            public void run() {
                Paint paint = new Paint();
                paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen16));
                Paint.FontMetrics fm = paint.getFontMetrics();     //用于获取字体的高宽信息
                singleLineHeight = fm.descent - fm.ascent - getResources().getDimension(R.dimen.dimen2);
                float topMargin = getResources().getDimension(R.dimen.dimen6);
                float designHeight = getResources().getDimension(R.dimen.dimen200);
                // Scales the design height to the first value returned by Utility.getScreenSize.
                rate = Utility.getScreenSize(getContext())[0] / designHeight;
                float yStart = topMargin + singleLineHeight / 2;
                tracks.add(yStart);
                // With a 6px margin and 20px lines in a 200px design height, centres run 16, 36, …
                // 176.
                while (yStart + singleLineHeight / 2 < designHeight) {
                    tracks.add(yStart);
                    yStart = yStart + singleLineHeight;
                }
                tracksSize = tracks.size();
            }
        });


    }

    /**
     * 利用SurfaceHolder通过子线程绘图
     * @param holder
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Flag = true;
        thread=new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public void add(DanmuItem barrage){
        if(tracks.size()==0)return;
        // An x of 0 means unset, so the item starts just past the right edge.
        if(barrage.getX()==0)
            barrage.setX(getWidth());
        if(barrage.getY()==0){
            if(getHeight()>0)
                barrage.setY(getTracks());
            else {
                // Before layout, a random y in [0, 80) is used and no track is claimed.
                barrage.setY(random.nextInt(80));
            }
        }
        Barrages.add(barrage);
    }

    /**
     * Picks a random free track, or any track at random when all are taken, and marks it used.
     */
    private synchronized float getTracks(){
        float yy = 0;
        List<Float> freeTracks =(List<Float>) new ArrayList<Float>(tracks);
        // removeAll compares Float values by equals, so each busy y is matched by value.
        freeTracks.removeAll(usingTracks);
        if(freeTracks.size()==0) {
            Random random = new Random();
            int index = random.nextInt(tracksSize);
            yy = this.tracks.get(index);
            usingTracks.add(yy);
        }else if(freeTracks.size()==1){
            yy = freeTracks.get(0);
            usingTracks.add(yy);
        }
        else {
            Random random = new Random();
            int index = random.nextInt(freeTracks.size());
            yy = freeTracks.get(index);
            usingTracks.add(yy);
        }
        return yy;
    }

    /**
     * 当surface销毁的时候，终止子线程
     * @param holder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Flag = false;
    }

    /**
     * 执行绘图操作的线程
     */
    @Override
    public void run() {
        Paint paint = null;
        Paint sharedPaint = null;
        while (Flag){
            // With no items the loop skips drawing entirely.
            if(Barrages.size()==0)continue;
            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas();
                //清空画布，避免残影
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }catch (Exception ex){
                ex.printStackTrace();
                // A failed lock ends this thread; the next surfaceCreated starts a new one.
                return;
            }

            for(int i=0;i<Barrages.size();i++){
                DanmuItem barrage = Barrages.get(i);
                if(barrage.getPaint()==null){
                    // One Paint is shared by all items without their own and reset for each.
                    if(sharedPaint==null) {
                        sharedPaint = new Paint();
                    }
                    paint = sharedPaint;
                    paint.setColor(barrage.getColor());
                    paint.setTextSize(barrage.getSize());
                    paint.setStrokeWidth(3);
                }else {
                    paint = barrage.getPaint();
                }

                if(barrage.getXl()==0) {
                    // Text width is measured once and cached on the item.
                    barrage.setXl(paint.measureText(barrage.getText()));
                }
                float yRate = barrage.getY();
                if(!isWin){
                    yRate = yRate * rate;
                }
                canvas.drawText(barrage.getText(),barrage.getX(),yRate,
                        paint);
                if(barrage.getX() + barrage.getXl() < 0 ){
                    // Stored y stays unscaled, so it still matches the claimed track value and one
                    // occurrence is freed.
                    usingTracks.remove(barrage.getY());
                    Barrages.remove(barrage);
                    //随移动画布到了左边之后则删除集合中该弹幕对象
                }else {
                    barrage.setX(barrage.getX()-barrage.getSpeed());
                }
            }
            //解锁画布,提交画好的图像
            surfaceHolder.unlockCanvasAndPost(canvas);
            try {
                // Pauses about 5ms between frames.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
