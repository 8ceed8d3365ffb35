"""The calls of push messages and notifications: the device's push token (NAFirebaseMessagingService.onNewToken and
the launch check it and register it, BackgroundJob kind 2) and the day's new products that the daily new-books
notification filters by the user's read categories (DailyNewProductListReceiver, BackgroundTask2 kind 6)."""
from server import books_of, route

TOKENS = set()  # the push tokens registered in this run


@route('GET', r'/api/mobile/device/3\.0/checkNotifyToken')
def check_notify_token(request):
    # plain "true" when the token is registered already (then the app does not register it again)
    return 200, 'true' if request.arg('deviceToken') in TOKENS else 'false', 'text/plain; charset=utf-8'


@route('POST', r'/api/mobile/device/3\.0/notifyToken')
def register_notify_token(request):
    token = request.arg('deviceToken', '')
    if not token:
        return 400, {'error': 'no deviceToken'}
    TOKENS.add(token)
    return 200, {'deviceToken': token, 'type': request.arg('type'), 'os': request.arg('os')}


@route('GET', r'/api/mobile/retail/4\.0/dailyNewProductList')
def daily_new_products(request):
    # NewProductListBean: the store's new products (the books flagged new; this server keeps no publishing dates, so
    # every day of every domain gets them), each a Product with numeric ids, its leaf category and its type
    products = [{'productId': int(b['id']), 'categoryId': int(b['categoryPath'][-1]),
                 'mappingCategoryId': int(b['categoryPath'][-1]), 'title': b['title'], 'author': b['author'],
                 'price': int(b['price']), 'type': int(b['type']), 'fileType': b.get('fileType', ''),
                 'coverImageUrl': '', 'largeCoverImageUrl': ''}
                for b in books_of('retail') if b.get('new')]
    return 200, {'products': products}
