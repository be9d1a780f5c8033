/*
 * Builds an ordered list of CarCard entries through a chainable builder owned by the holder. Each
 * add method creates a card, tags it with a numeric type, appends it and returns the same builder.
 * getDataList hands out the live list, so later adds or cleanData change what callers already
 * hold.
 */
package com.home.abs.workout.main.recycleview.cards;

import android.view.View;

import com.home.abs.workout.main.model.CarCard;

import java.util.ArrayList;
import java.util.List;

public class SpecialCardHolder {

    /**
     * Created once in the constructor; every builder method returns this single instance, so
     * chained calls all fill one list.
     */
    private SpecialCardBuilder builder;

    public SpecialCardBuilder getSpecialCard() {
        return builder;
    }

    public SpecialCardHolder() {
        builder  = new SpecialCardBuilder();
    }

    public class SpecialCardBuilder {

        private List<CarCard> cards = new ArrayList<>();

        SpecialCardBuilder() {

        }

        public SpecialCardBuilder addTitleCar(String title) {
            CarCard card = new CarCard();
            card.setCarType(1);
            card.setCarTypeTitle(title);
            cards.add(card);
            // Returns the outer holder's field, which is this same builder, so chains keep
            // appending to this list.
            return builder;
        }

        public SpecialCardBuilder addCourseCar(String name, int hard, int time) {
            CarCard card = new CarCard();
            card.setCarType(2);
            card.setCarTime(time);
            card.setCarHard(hard);
            card.setCarTitle(name);
            cards.add(card);

            return builder;
        }

        public SpecialCardBuilder addAd() {
            CarCard card = new CarCard();
            card.setCarType(3);
            cards.add(card);
            return builder;
        }

        /**
         * Attaches the view to the first card of type 3, the type addAd sets, and returns that
         * card's index so the caller can refresh that row; for cards [title, course, ad] it
         * returns 2, and with no such card it returns -1 and attaches nothing.
         */
        public int updateAdCard(View view) {
            for(int i=0; i<cards.size(); i++) {
                if(cards.get(i).getCarType() == 3) {
                    cards.get(i).setAdView(view);
                    return i;
                }
            }
            return -1;
        }

        public SpecialCardBuilder addRecommendCard(List<Object> list) {
            CarCard card = new CarCard();
            card.setRecommendInfos(list);
            card.setCarType(9);
            cards.add(card);
            return builder;
        }

        public SpecialCardBuilder cleanData() {
            if(cards.size()>0){
                cards.clear();
            }
            return builder;
        }

        /**
         * The list itself, not a copy.
         */
        public List<CarCard> getDataList() {
            return cards;
        }

    }
}
