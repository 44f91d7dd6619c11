package com.eltevik.ddfm.activities.votedetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltevik.ddfm.R;

/**
 * Shows the text of a text work.
 */
public class VoteDetailTextFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";

    private String mTextContent;

    public VoteDetailTextFragment() {
        // Required empty public constructor
    }

    public static VoteDetailTextFragment newInstance(String textContent) {
        VoteDetailTextFragment fragment = new VoteDetailTextFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, textContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTextContent = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vote_detail_text, container, false);
        TextView textView = view.findViewById(R.id.tv_vote_detail_text);
        textView.setText(mTextContent);
        return view;
    }
}
