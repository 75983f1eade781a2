/*
 * Title bar for the gallery screen, with a confirm text button and a cancel image. Its background
 * color resource comes from the host intent. Taps are forwarded to the host activity, which must
 * be a GalleryActivity. The inflated view is cached in rootView and returned again on later
 * onCreateView calls.
 */
package com.evtenia.withme.entrance.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.activity.GalleryActivity;
import com.evtenia.withme.framework.manager.GalleryEnums;

/**
 * --------------图片标题栏
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TitleFragment extends Fragment implements View.OnClickListener {
    //确定按钮
    public TextView confirmButton;
    //返回
    public ImageView cancelButton;

    public View rootView;

    public TextView getConfirmButton() {
        return confirmButton;
    }

    @Override
    public void onClick(View v) {
        // Other view ids are ignored; the casts below throw ClassCastException if the host is not
        // a GalleryActivity.
        int id = v.getId();
        if (id == R.id.button_confirm) {
            ((GalleryActivity) getActivity()).onFinishForResult();

        } else if (id == R.id.button_cancel) {
            ((GalleryActivity) getActivity()).onFinishForNocheck();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_title, container, false);
            if (getActivity() != null && getActivity().getIntent() != null ) {
                // Falls back to R.color.black when the extra is absent; the value must be a color
                // resource id, because it is resolved through getColor.
                int resId = getActivity().getIntent().getIntExtra(GalleryEnums.IntentParamKeys.TITLE_BACKGROUD.value, R.color.black);
                rootView.setBackgroundColor(getResources().getColor(resId));
            }

            confirmButton = rootView.findViewById(R.id.button_confirm);
            confirmButton.setOnClickListener(this);
            cancelButton = rootView.findViewById(R.id.button_cancel);
            cancelButton.setOnClickListener(this);
        } else {
            // A reused view may still be attached to its old container, and Android throws
            // IllegalStateException when a view that already has a parent is added again, so it is
            // detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }
}
