package com.meltazo.zhjjr.ui.fragment.gather;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltazo.zhjjr.R;

/**
 * Shows the four strings given at construction in the company, price, type and level views of its
 * layout. They are also kept in the arguments, so a fragment the system recreates shows them too.
 */
public class FirstFragment extends Fragment{

    private View first_fragment;
    private String companyText;
    private String priceText;
    private String typeText;
    private String levelText;

    /**
     * Used by the system when it recreates the fragment; the strings then come from the arguments.
     */
    public FirstFragment() {
    }

    public FirstFragment(String company, String price, String type,String level) {
        this.companyText = company;
        this.priceText = price;
        this.typeText = type;
        this.levelText = level;
        Bundle args = new Bundle();
        args.putString("company", company);
        args.putString("price", price);
        args.putString("type", type);
        args.putString("level", level);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // False keeps the view detached, since the fragment manager adds the returned view to the
        // container itself.
        first_fragment = inflater.inflate(R.layout.gather_show_first_fragment, container,false);
        if (getArguments() != null) {
            this.companyText = getArguments().getString("company");
            this.priceText = getArguments().getString("price");
            this.typeText = getArguments().getString("type");
            this.levelText = getArguments().getString("level");
        }

        TextView company = (TextView)first_fragment.findViewById(R.id.company);
        // Runs on every view creation, so a rebuilt view shows the same stored strings.
        company.setText(this.companyText);

        TextView price = (TextView)first_fragment.findViewById(R.id.price);
        price.setText(this.priceText);

        TextView type = (TextView)first_fragment.findViewById(R.id.type);
        type.setText(this.typeText);

        TextView level = (TextView)first_fragment.findViewById(R.id.level);
        level.setText(this.levelText);

        return first_fragment;
    }
}
