/*
 * Supplies fixed gift card data through Volley-style listeners, using one shared instance that
 * hands out a reusable ClassService. loadClassService clears the empty-response flag on every
 * call, so emptyResponse must be called on the returned object after loading. Failure mode is
 * static, so it holds for every call until it is set back to false.
 */
package com.galrelor.data.services.mock;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galrelor.android.api.sales.model.pos.cart.CartItem;

import java.math.BigDecimal;

public class MockMbDataService
{
    private ClassService _classService;
    /**
     * Static, so one setFailureMode call changes what every ClassService reports, whichever
     * instance it came from.
     */
    private static boolean _failureMode;

    private static MockMbDataService _instance = null;

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static MockMbDataService getServiceInstance()
    {
        if (null == _instance)
        {
            _instance = new MockMbDataService();
        }

        return _instance;
    }

    public static void setFailureMode(boolean failureMode)
    {
        _failureMode = failureMode;
    }

    public ClassService loadClassService()
    {
        if(null == _classService)
        {
            _classService = new ClassService();
        }

        // Runs even when the service is cached, so an earlier emptyResponse() does not carry over
        // into the next caller's results.
        _classService.reset();

        return _classService;
    }

    private VolleyError getError()
    {
        return new VolleyError();
    }

    public class ClassService
    {
        private boolean _emptyResponse;

        /**
         * Returning this lets it be chained straight onto loadClassService().
         */
        public ClassService emptyResponse()
        {
            _emptyResponse = true;

            return this;
        }

        public void reset()
        {
            _emptyResponse = false;
        }

        public void getGiftCardsForLocation(int siteId, int locationId,
                                            Response.Listener<CartItem[]> r, Response.ErrorListener e)
        {
            CartItem card1 = new CartItem();
            card1.setId("1111");
            card1.setName("Mother's Day Special $100 Gift Card");
            card1.setValue(BigDecimal.valueOf(100.0));
            card1.setPrice(BigDecimal.valueOf(75.0));
            card1.setTotalPriceAfterTax(BigDecimal.valueOf(77.0));
            card1.setTax(BigDecimal.valueOf(2.0));

            CartItem card2 = new CartItem();
            card2.setId("2222");
            card2.setName("$25 Gift Card");
            card2.setValue(BigDecimal.valueOf(25.0));
            card2.setPrice(BigDecimal.valueOf(25.0));
            card2.setTotalPriceAfterTax(BigDecimal.valueOf(27.0));
            card2.setTax(BigDecimal.valueOf(2.0));

            CartItem card3 = new CartItem();
            card3.setId("3333");
            card3.setName("$50 Gift Card");
            card3.setValue(BigDecimal.valueOf(50.0));
            card3.setPrice(BigDecimal.valueOf(50.0));
            card3.setTotalPriceAfterTax(BigDecimal.valueOf(52.0));
            card3.setTax(BigDecimal.valueOf(2.0));

            // The three cards are built even when the empty flag is set; the flag only picks which
            // array gets delivered.
            CartItem[] giftCardsForLocation = _emptyResponse ?
                    new CartItem[]{} :
                    new CartItem[]
                        {
                            card1, card2, card3
                        };

            // Failure mode takes precedence over the empty flag. The error listener is called and
            // the success listener is not, and with a null error listener nothing is called at
            // all. Both listeners run synchronously, before this method returns.
            if (_failureMode)
            {
                if (e != null) e.onErrorResponse(getError());
            }
            else
            {
                r.onResponse(giftCardsForLocation);
            }
        }
    }
}
