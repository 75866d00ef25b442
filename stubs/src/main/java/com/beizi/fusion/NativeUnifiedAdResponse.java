package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beizi.fusion.model.UnifiedAdDownloadAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the BZ network SDK, which can't be had, and for its ad server: one ad as the caller
 * puts it in, served for a space id. Its view container in a window is the show, a click on a
 * registered view the click; the auction notices that reach it are kept in {@link #wins} and
 * {@link #losses}.
 */
public class NativeUnifiedAdResponse {
    static final int NO_AD = 40001;
    static final Map<String, NativeUnifiedAdResponse> SERVED = new HashMap<>();

    public String title, description, actionText, iconUrl, imageUrl;
    public int materialType;
    public List<String> imgList;
    public int ecpm;
    public UnifiedAdDownloadAppInfo downloadAppInfo;
    public View videoView;
    public final List<Map<String, Object>> wins = new ArrayList<>();
    public final List<Map<String, Object>> losses = new ArrayList<>();

    NativeUnifiedAdListener listener;
    private FrameLayout viewContainer;

    /** Serves the response, or an empty load when it is null, for the space id. */
    public static void serve(String spaceId, NativeUnifiedAdResponse response) {
        SERVED.put(spaceId, response);
    }

    void attach(Context context, NativeUnifiedAdListener listener) {
        this.listener = listener;
        viewContainer = new FrameLayout(context);
        viewContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (NativeUnifiedAdResponse.this.listener != null) {
                    NativeUnifiedAdResponse.this.listener.onAdShown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public int getECPM() {
        return ecpm;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getActionText() {
        return actionText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMaterialType() {
        return materialType;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public UnifiedAdDownloadAppInfo getDownloadAppInfo() {
        return downloadAppInfo;
    }

    public View getVideoView() {
        return videoView;
    }

    public ViewGroup getViewContainer() {
        return viewContainer;
    }

    public void registerViewForInteraction(List<View> views) {
        for (View view : views) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClick();
                }
            });
        }
    }
}
