package com.lorrovia.mpsdklibrary;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int myWindowBackground = 0x7f0500cf;
        public static final int selected_gray = 0x7f0500e2;

        private color() {
        }
    }

    public static final class drawable {
        public static final int atom_lib_maestro = 0x7f070065;
        public static final int atom_lib_master = 0x7f070066;
        public static final int atom_lib_visa = 0x7f070067;
        public static final int atomlogo = 0x7f070068;
        public static final int process = 0x7f07013f;

        private drawable() {
        }
    }

    public static final class id {
        public static final int RupeeSign = 0x7f080007;
        public static final int btn_CardPayment_Cancel = 0x7f08008c;
        public static final int btn_CardPayment_Now = 0x7f08008d;
        public static final int btn_nb_cancel = 0x7f08008e;
        public static final int btn_nb_paynow = 0x7f08008f;
        public static final int et_CVV = 0x7f080112;
        public static final int et_Card_Name = 0x7f080113;
        public static final int et_Card_No = 0x7f080114;
        public static final int et_card_no = 0x7f080115;
        public static final int et_cvv = 0x7f080116;
        public static final int et_expMonth = 0x7f080117;
        public static final int et_expYear = 0x7f080118;
        public static final int img_cardType = 0x7f08016f;
        public static final int img_lib_atomlogo = 0x7f080170;
        public static final int llMerchantCardDetails = 0x7f0801b1;
        public static final int llSubmitCardDetails = 0x7f0801b2;
        public static final int llexpiry = 0x7f0801b8;
        public static final int payAmount = 0x7f080257;
        public static final int paymentDetailsBoard = 0x7f080258;
        public static final int progress_img = 0x7f080273;
        public static final int progress_tv1 = 0x7f080274;
        public static final int progress_tv2 = 0x7f080275;
        public static final int relativeLayout1 = 0x7f080292;
        public static final int rl_header = 0x7f0802a0;
        public static final int rl_main = 0x7f0802a1;
        public static final int sp_Exp_Month = 0x7f0802d0;
        public static final int sp_Exp_Year = 0x7f0802d1;
        public static final int spinner_textView = 0x7f0802d3;
        public static final int tt_MerchantDetails = 0x7f08031e;
        public static final int tt_spMonth = 0x7f08031f;
        public static final int tt_spYear = 0x7f080320;
        public static final int tv_Card_Details_Label = 0x7f080321;
        public static final int wv_nb_screen = 0x7f080357;

        private id() {
        }
    }

    public static final class layout {
        public static final int custom_spinner = 0x7f0b0050;
        public static final int layout_card_payment_screen = 0x7f0b0068;
        public static final int nb_txn_screen = 0x7f0b0090;
        public static final int nb_webview_screen = 0x7f0b0091;
        public static final int processing = 0x7f0b00a6;
        public static final int spinner_item = 0x7f0b00af;

        private layout() {
        }
    }

    public static final class string {
        public static final int Rs = 0x7f100000;
        public static final int app_name = 0x7f100021;
        public static final int sp_month_sel = 0x7f100083;
        public static final int sp_year_sel = 0x7f100084;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f110008;
        public static final int AppTheme = 0x7f110009;

        private style() {
        }
    }

}
