/*
 * Lights the camera flash in torch mode as soon as its view is created, and toggles it on each tap
 * of the button, swapping the image and status text. torchOn tracks the state. setTorch opens the
 * camera and starts preview to turn the torch on, while turnOff sets the flash off, stops preview
 * and releases the camera. The instance is retained across activity recreation, and onDestroy
 * releases a still-lit camera. setClickListener must be called before the first tap, since the tap
 * handler calls that listener first.
 */
package com.renririo.torch;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renririo.led.torch.flashlight.R;

public class TorchFragment extends Fragment {

    private View.OnClickListener clickListener;
    private ImageView button;
    private TextView statusView;
    private boolean torchOn;
    private Camera camera;

    private void setTorch(boolean turnOn) {
        if (turnOn) {
            // The no-argument Camera.open opens the first back-facing camera.
            camera = Camera.open();
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();
            statusView.setText("Touch To Turn Off");
            statusView.setTextColor(getResources().getColor(R.color.my_red));
        } else {
            turnOff();
        }
    }

    private void turnOff() {
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
        camera.stopPreview();
        // A released camera cannot be reused, so the next turn-on opens a fresh one.
        camera.release();
        statusView.setText("Touch To Turn On");
        statusView.setTextColor(getResources().getColor(R.color.my_green));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (torchOn) {
            turnOff();
            torchOn = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained instance gets a new view after the activity is recreated: the camera lit for the
        // old view is turned off first, so the one opened below is the only one.
        if (torchOn) {
            turnOff();
        }
        View view = inflater.inflate(R.layout.fragment_home, null);

        button = view.findViewById(R.id.btnStart);
        statusView = view.findViewById(R.id.tvStatus);
        statusView.setText("Touch To Turn On");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the state flips, so it sees the tap while the old state
                // is still set.
                clickListener.onClick(view);
                // Example: with torchOn true, a tap sets it false, shows torch_off and calls
                // setTorch(false), which runs turnOff.
                if (torchOn) {
                    torchOn = false;
                    button.setImageResource(R.drawable.torch_off);
                } else {
                    torchOn = true;
                    button.setImageResource(R.drawable.torch_on);
                }

                setTorch(torchOn);
            }
        });

        // Every new view starts with the torch lit.
        torchOn = true;
        button.setImageResource(R.drawable.torch_on);
        setTorch(torchOn);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Retaining keeps camera and torchOn across recreation, which is why onCreateView checks
        // torchOn before lighting again.
        setRetainInstance(true);

    }
}
