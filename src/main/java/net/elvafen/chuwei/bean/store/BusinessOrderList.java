/*
 * Plain data for one store order. It has order and after-sales statuses as ints, address parts, a
 * double totalPrice and the list of goods in it.
 */
package net.elvafen.chuwei.bean.store;

import java.io.Serializable;
import java.util.List;

public class BusinessOrderList implements Serializable {

    public String add_time;
    public String address;
    public String type;
    public String shi;
    public String username;
    public String qu;
    public double totalPrice;
    /**
     * Typed Object so it accepts any JSON value for this key.
     */
    public Object isOrder;
    public int order_status;
    public String order_num;
    public String receiver;
    public int id;
    public String sheng;
    public String shouhou_id;
    public int shouhou_status;

    public List<GoodsListBean> goods_list;

    /**
     * Nested and also Serializable, because each element of goods_list travels with the outer
     * object when it is serialized.
     */
    public static class GoodsListBean implements Serializable {

        public int goods_id;
        public String goods_name;
        public String image_path;
        public double goods_price;
        public int count;
        public String spec_info;

        public String goodsclass_name1;
        public String goodsclass_name2;
        public String goodsclass_name3;

        /**
         * az_type and az_status are ints, separate from the order's own order_status.
         */
        public int az_type;
        public int az_status;

    }
}
