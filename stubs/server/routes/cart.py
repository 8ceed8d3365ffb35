"""The calls of the cart, checkout, gold and redeeming (ShoppingCartActivity's CartTask, CheckoutActivity's
CheckoutTask and WorkTask, the promo code check, BuyGoldActivity's StoreSuspendTask, RedeemCodeActivity's
VoucherRedeemTask): the paper product ids, the checkout of the cart's books (the user's iGold balance, the payment
methods), the payment order, promo codes, the iGold packages and vouchers. This server takes no payment and grants
nothing: the payment page ends at bookapp://0 (the app's purchase-failed path), every promo code and voucher is
refused."""
import html
import time
from urllib.parse import parse_qs, urlsplit

from server import book_by_id, load, route

SIGNED_OUT = 403, {'error': 'invalid token'}


@route('GET', r'/api/mobile/retail/4\.0/paperProductIds')
def paper_product_ids(request):
    # plain text: the ids of the store's paper (printed) products, comma-separated
    return 200, ','.join(load('cart.json')['paperProductIds']), 'text/plain; charset=utf-8'


@route('GET', r'/api/mobile/retail/4\.0/checkout')
def checkout(request):
    # CheckoutTask: the cart's retail books (productIds repeated), in the order asked, their total and the
    # user's iGold balance; the methods the app offers (STORED_VALUE), the user's coupons that have not ended
    user = request.user
    if not user:
        return SIGNED_OUT
    asked = parse_qs(urlsplit(request.handler.path).query).get('productIds', [])
    books = [b for b in map(book_by_id, asked) if b and b['store'] == 'retail']
    data = load('cart.json')
    methods = data['paymentMethodData']
    products = [{'id': int(b['id']), 'title': b['title'], 'price': int(b['price']), 'type': int(b['type']),
                 'categoryId': int(b['categoryPath'][-1]) if b['categoryPath'] else 0, 'publisher': b['publisher'],
                 'coverImageUrl': '', 'magazineProgram': False} for b in books]
    return 200, {'handlerFee': 0, 'price': str(sum(p['price'] for p in products)), 'showInvoice': data['showInvoice'],
                 'balance': user['storedValue'], 'paymentMethods': [m['method'] for m in methods],
                 'paymentHandleFees': {m['method']: str(m['handleFee']) for m in methods},
                 'paymentMethodData': methods, 'products': products,
                 'coupons': [{'code': c['code'], 'campaignName': c['activityName'], 'amount': str(c['amount']),
                              'endDate': c['endDate'], 'default': False}
                             for c in user.get('coupons', []) if c['endDate'] > time.time() * 1000],
                 'storedValueAvailable': True, 'storedValueUnavailableItems': []}


@route('POST', r'/api/mobile/retail/4\.0/paymentv2')
def payment(request):
    # the order (JSON: method, cartItems of id and amount, the user's couponCode) is answered with the payment page;
    # this server takes no payment, so the page leads to bookapp://0, which PaymentWebViewClient shows as a failure
    user = request.user
    if not user:
        return SIGNED_OUT
    order = request.json or {}
    books = [(book_by_id(item['id']), item.get('amount', 1)) for item in order.get('cartItems', [])]
    books = [(b, n) for b, n in books if b]
    if not books:
        return 200, 'empty order detail', 'text/plain; charset=utf-8'
    rows = ''.join('<li>%s x %d: %s</li>' % (html.escape(b['title']), n, b['price']) for b, n in books)
    coupon = next((c['amount'] for c in user.get('coupons', []) if c['code'] == order.get('couponCode')), 0)
    total = max(0, sum(int(b['price']) * n for b, n in books) - coupon)
    return 200, ('<html><body><h3>%s</h3><ul>%s</ul><p>Total %d. No payment is taken here.</p>'
                 '<a id="result" href="bookapp://0">Continue</a>'
                 '<script>location.href = "bookapp://0";</script></body></html>'
                 % (html.escape(order.get('method', '')), rows, total)), 'text/html; charset=utf-8'


@route('POST', r'/api/mobile/coupon/1\.0/promocode-validate')
def promo_code(request):
    # CouponBean: every code is refused, with its reason (cart.json) or as an unknown code
    if not request.user:
        return SIGNED_OUT
    code = (request.json or {}).get('couponCode', '')
    return 200, {'code': code, 'valid': False, 'amount': 0,
                 'errorType': load('cart.json')['promoCodes'].get(code, 'NOT_FOUND')}


@route('GET', r'/api/mobile/retail/4\.0/store_value')
def store_values(request):
    # StoreValueBean list: the iGold packages sold through the app store (iapId)
    return (200, load('cart.json')['storeValues']) if request.user else SIGNED_OUT


@route('POST', r'/api/mobile/prisaria/3\.0/voucher')
def voucher(request):
    # a result code: no voucher is redeemable on this server, so every key is "9" (invalid), an empty one "1"
    if not request.user:
        return SIGNED_OUT
    return 200, '9' if request.arg('key') else '1', 'text/plain; charset=utf-8'
