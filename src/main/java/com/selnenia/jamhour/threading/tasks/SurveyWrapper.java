package com.selnenia.jamhour.threading.tasks;

import com.selnenia.jamhour.data.entities.Survey;

import java.util.ArrayList;

/**
 * Data of viewSurveys and viewSurveysByID: the surveys of the member.
 */
public class SurveyWrapper {
    private ArrayList<Survey> surveys;

    public ArrayList<Survey> getSurveys() {
        return surveys;
    }
}
