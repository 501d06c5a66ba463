/*
 * A dialog fragment that reuses the message-dialog layout, hiding the message and showing a
 * one-line input and a 不开车 box. Each edit of the text reports the normalized plate through
 * onChanged. 确定 checks the plate and, when it passes, closes the dialog and calls onCompleted,
 * while 取消 only closes it. Checking 不开车 disables the input and lets 确定 pass whatever is typed,
 * reporting an empty plate.
 */
package com.velsavo.jujianglibs.util;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.android.parent.R;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Asks for the number plate of the car coming to the appointment (or 不开车). The plate is
 * taken in capitals without blanks; 确定 accepts a plate of a province character, a letter and
 * 5 or 6 letters or digits (6 for new-energy cars).
 */
public class VehicleDialog extends DialogFragment {

    /** Told about the plate typed and whether 不开车 is checked. */
    public interface CarNumber {
        void onCompleted(String carNumber, boolean noCar);

        void onChanged(String carNumber, boolean noCar);
    }

    /**
     * The pattern needs a province character, one letter, then five or six letters or digits. For
     * example, "粤B12345" has five after B and matches, "粤BD12345" has six and matches, and
     * "粤B1234" has four and does not.
     */
    private static final Pattern PLATE = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{5,6}$");
    private CarNumber mCarNumber;

    public void setCarNumber(CarNumber carNumber) {
        mCarNumber = carNumber;
    }

    public void show(FragmentManager manager) {
        show(manager, "vehicle");
    }

    /**
     * Removes plain spaces and upper-cases with a fixed locale, so "粤b 12345" becomes "粤B12345";
     * other blanks, such as tabs, stay.
     */
    static String normalize(String text) {
        return text.replace(" ", "").toUpperCase(Locale.US);
    }

    static boolean isPlate(String plate) {
        return PLATE.matcher(plate).matches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is embedded rather than shown as a dialog; otherwise
        // the title bar is removed before the content is set.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.jj_message_dialog, container, false);
        MessageDialog.text((TextView) view.findViewById(R.id.jj_dialog_title), "请输入车牌号");
        view.findViewById(R.id.jj_dialog_msg).setVisibility(View.GONE);
        final EditText input = (EditText) view.findViewById(R.id.jj_dialog_input);
        input.setVisibility(View.VISIBLE);
        input.setMinLines(1);
        input.setSingleLine(true);
        input.setHint("如：粤B12345");
        final CheckBox noCar = (CheckBox) view.findViewById(R.id.jj_dialog_check);
        noCar.setVisibility(View.VISIBLE);
        noCar.setText("不开车");
        Button left = (Button) view.findViewById(R.id.jj_dialog_left);
        Button right = (Button) view.findViewById(R.id.jj_dialog_right);
        left.setText("取消");
        right.setText("确定");
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mCarNumber != null) {
                    // The state of 不开车 is read only here, on text edits, so toggling the box alone
                    // sends no onChanged.
                    mCarNumber.onChanged(normalize(s.toString()), noCar.isChecked());
                }
            }
        });
        noCar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                input.setEnabled(!isChecked);
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String plate = normalize(input.getText().toString());
                // The plate is checked only when 不开车 is off; with the box on, any text passes,
                // even empty text.
                if (!noCar.isChecked() && !isPlate(plate)) {
                    Toast.makeText(v.getContext(), "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes before the listener runs, and dismissAllowingStateLoss avoids
                // an exception when the activity's state was already saved.
                dismissAllowingStateLoss();
                if (mCarNumber != null) {
                    mCarNumber.onCompleted(noCar.isChecked() ? "" : plate, noCar.isChecked());
                }
            }
        });
        return view;
    }
}
