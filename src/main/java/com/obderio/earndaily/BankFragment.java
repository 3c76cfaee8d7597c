/*
 * Shows two tappable rows, each opening a popup that explains one withdrawal method in Hindi and
 * English. onCreateView inflates the layout, and onViewCreated wires each row to dialog(), which
 * puts a title and a joined message into a custom dialog layout.
 */
package com.obderio.earndaily;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BankFragment extends Fragment {
    View view;
    LinearLayout l1,l2;
    /**
     * Titles and bilingual texts are fixed strings. The click handlers join one Hindi and one
     * English text with a blank line between them.
     */
    String paytm="PAYTM TRANSFER";
    String bank="BANK TRANSFER";
    String paytmEng="You can PayTm Transfer your balance after your balance in Rs. 10,000 first time after that you can transfer your money daily.";
    String paytmHindi="पहली बार आप का बैलेंस 10,000 रूपए होने के बाद आप बेलेंस को PayTm Transfer कर सकते है| उसके बाद हर रोज बेलेंस Transfer सकते है|";
    String bankEng="You can Transfer  your balance after your balance in Rs. 10,000 first time after that you can transfer your money daily.";
    String bankHindi="पहली बार आप का बैलेंस 10,000 रूपए होने के बाद आप बेलेंस को बैंक में भेज सकते है| उसके बाद हर रोज बेलेंस भेज सकते है|";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_bank, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        l1 = view.findViewById(R.id.l1);
        l2 = view.findViewById(R.id.l2);

        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PayTm message puts the Hindi text first, while the bank message below puts
                // the English text first.
                String result=paytmHindi+"\n\n"+paytmEng;
                dialog(paytm,result);
            }
        });

        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result=bankEng+"\n\n"+bankHindi;
                dialog(bank,result);
            }
        });
    }

    /**
     * Builds a new Dialog on every call, so each tap shows a fresh popup. The title and message go
     * into the TextViews from R.layout.dialog, and setTitle("") keeps the window title empty.
     */
    private void dialog(String title,String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("");
        TextView txtTitle=dialog.findViewById(R.id.txtTitle);
        TextView txtMessage=dialog.findViewById(R.id.txtMessage);
        txtTitle.setText(title);
        txtMessage.setText(message);
        dialog.show();
    }
}
