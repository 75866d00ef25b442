package biz.beizi.adn.ad.publish.ad;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the ASNP network SDK, which can't be had: an ad's price and the auction notices it takes. */
public interface IBidding {
    int getECPM();

    void notifyBidWin(Map<String, Object> map);

    void notifyBidLose(Map<String, Object> map);

    class BiddingPriceBuilder {
        public static Map<String, Object> buildWinNoticeMap(int winPrice, int secondPrice, String winner, int winnerType) {
            Map<String, Object> map = new HashMap<>();
            map.put("winPrice", winPrice);
            map.put("secondPrice", secondPrice);
            map.put("winner", winner);
            map.put("winnerType", winnerType);
            return map;
        }

        public static Map<String, Object> buildLoseNoticeMap(int winPrice, int lossPrice, String winner, String reason, int winnerType) {
            Map<String, Object> map = buildWinNoticeMap(winPrice, lossPrice, winner, winnerType);
            map.put("reason", reason);
            return map;
        }
    }
}
