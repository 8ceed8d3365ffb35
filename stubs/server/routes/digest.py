"""The digest's articles (account/ui/DigestManager.searchDigests, ApiService's digest calls, the article page and the
Trending tab's keyword tags), answered from data/digests.json: each article belongs to a book of books.json
(productId), a publisher (ownerId) and a digest category, and was published daysAgo days before today.
What a signed-in user keeps (the collected articles, the read ones) is kept per account in data/digest-users.json;
the subscribed categories are the user's digestCategories (users.json, served by accounts.py). The article body file
(the list's xml address) is not served: the app decrypts it with a key that its code hides, so no body it could read
can be made here."""
import hashlib
import json
import time

from server import book_by_id, load, page, route

DAY = 86400000


def categories():
    return {c['id']: c['name'] for c in load('digest-categories.json')}


def published(d):
    # epoch milliseconds: daysAgo days before the start of today, at 09:00 UTC
    return (int(time.time()) // 86400 * 86400 + 9 * 3600) * 1000 - d['daysAgo'] * DAY


def account(request):
    """The signed-in user's digest record (collection, read), or None when signed out."""
    user = request.user
    if not user:
        return None
    return load('digest-users.json').setdefault(user.get('account') or user['token'],
                                                {'collection': [], 'read': []})


def body_address(d, request):
    return 'https://' + request.headers.get('Host', '127.0.0.1') + '/digest/xml/%d.xml' % d['id']


def entry(d, request, mine):
    """DigestTrendsBean.DataBean: one article of a list, its body file at the xml address."""
    return {'id': d['id'], 'productId': int(d['productId']), 'productName': book_by_id(d['productId'])['title'],
            'title': d['title'], 'author': d['author'], 'ownerId': str(d['ownerId']),
            'categoryId': str(d['categoryId']), 'categoryName': categories()[d['categoryId']],
            'startTime': str(published(d)), 'modified': str(published(d)), 'userCount': d['userCount'],
            'estimatedReadingTimeInMinutes': d['estimatedReadingTimeInMinutes'], 'agree': True, 'publish': True,
            'read': bool(mine) and d['id'] in mine['read'],
            'xml': body_address(d, request)}


def listing(request, articles, query=None):
    """DigestTrendsBean: one page (start, offset) of the articles, newest first, and their total."""
    articles = sorted(articles, key=published, reverse=True)
    shown = page(articles, query or request.query, 10)
    mine = account(request)
    return 200, {'count': len(shown), 'total': len(articles), 'data': [entry(d, request, mine) for d in shown]}


@route('GET', r'/api/mobile/digest/1\.0/trends')
def trends(request):
    # the articles of the last `days` days, the most read first
    recent = [d for d in load('digests.json') if d['daysAgo'] < int(request.query.get('days') or 30)]
    recent.sort(key=lambda d: d['userCount'], reverse=True)
    shown = page(recent, request.query, 10)
    mine = account(request)
    return 200, {'count': len(shown), 'total': len(recent), 'data': [entry(d, request, mine) for d in shown]}


@route('GET', r'/api/mobile/digest/1\.0/user/digest')
def user_digest(request):
    # the articles of the signed-in user's subscribed categories: groupOffset of each category's newest ones from
    # groupStart (none when signed out)
    mine, shown = account(request), []
    for category in request.user['digestCategories'] if request.user else []:
        articles = sorted([d for d in load('digests.json') if d['categoryId'] == category], key=published, reverse=True)
        shown += page(articles, {'start': request.query.get('groupStart'), 'offset': request.query.get('groupOffset')})
    return 200, {'count': len(shown), 'total': len(shown), 'data': [entry(d, request, mine) for d in shown]}


@route('GET', r'/api/mobile/digest/1\.0/category/(\d+)')
def by_category(request, category_id):
    return listing(request, [d for d in load('digests.json') if d['categoryId'] == int(category_id)])


@route('GET', r'/api/mobile/digest/1\.0/product/(\d+)')
def by_product(request, product_id):
    # the articles taken from one book
    return listing(request, [d for d in load('digests.json') if d['productId'] == product_id])


@route('GET', r'/api/mobile/digest/1\.0/publisher/(\d+)')
def by_publisher(request, owner_id):
    return listing(request, [d for d in load('digests.json') if d['ownerId'] == int(owner_id)])


@route('GET', r'/api/mobile/digest/1\.0/keywords')
def by_keyword(request):
    # the articles tagged with the keyword
    keyword = request.query.get('keyword', '').lower()
    return listing(request, [d for d in load('digests.json') if keyword in d['keywords']])


@route('GET', r'/api/mobile/digest/1\.0/search')
def search(request):
    # the articles whose title, author or book title hold the keyword
    keyword = request.query.get('keyword', '').lower()
    return listing(request, [d for d in load('digests.json')
                             if keyword in (d['title'] + ' ' + d['author'] + ' ' + book_by_id(d['productId'])['title']).lower()])


@route('GET', r'/api/mobile/digest/1\.0/keywordList')
def keyword_list(request):
    # the `offset` keywords that tag the most articles
    counts = {}
    for d in load('digests.json'):
        for k in d['keywords']:
            counts[k] = counts.get(k, 0) + 1
    return 200, sorted(counts, key=lambda k: -counts[k])[:int(request.query.get('offset') or 5)]


@route('GET', r'/api/mobile/digest/1\.0/digest/(\d+)')
def article(request, digest_id):
    # DigestArticleBean: one article, with whether the signed-in user collected it
    d = next((d for d in load('digests.json') if d['id'] == int(digest_id)), None)
    if not d:
        return 404, {'error': 'no such article'}
    book, mine = book_by_id(d['productId']), account(request)
    return 200, {'productId': int(d['productId']), 'productName': book['title'], 'title': d['title'],
                 'author': d['author'], 'publisher': book['publisher'], 'ownerId': d['ownerId'],
                 'categoryId': d['categoryId'], 'categoryName': categories()[d['categoryId']],
                 'startTime': published(d), 'userCount': d['userCount'], 'copy': 0,
                 'collect': bool(mine) and d['id'] in mine['collection'], 'locations': [], 'xml': body_address(d, request)}


@route('GET', r'/digest/xml/(\d+)\.xml')
def body(request, digest_id):
    return 404, {'error': 'the encrypted article body is not served: its key is hidden in the app'}


@route('POST', r'/api/mobile/digest/1\.0/pv')
def page_views(request):
    # {"pvs": [{"digestId", "date"}]}: each view counts once more for its article ("0" when done)
    mine = account(request)
    for view in json.loads(request.body or b'{}').get('pvs', []):
        for d in load('digests.json'):
            if d['id'] == int(view['digestId']):
                d['userCount'] += 1
                if mine is not None and d['id'] not in mine['read']:
                    mine['read'].append(d['id'])
    return 200, '0'


@route('GET', r'/api/mobile/digest/1\.0/digestPreview/authority')
def editor_authority(request):
    # whether the signed-in user may preview unpublished articles (a user marked digestEditor)
    user = request.user
    return 200, 'true' if user and user.get('digestEditor') else 'false'


@route('POST', r'/api/mobile/digest/1\.0/getHashValue')
def hash_value(request):
    # HashUserIdBean: the hashed user id that the user's share links carry
    return 200, {'hashUserId': hashlib.sha256(request.arg('userId', '').encode()).hexdigest()[:16]}


@route('POST', r'/api/mobile/digest/1\.0/getdigestdocumentvalue')
def share_document(request):
    # HashUserIdBean: the id of the article's shared page (its own id; "" for no such article)
    known = any(str(d['id']) == request.arg('digestId') for d in load('digests.json'))
    return 200, {'digestId': request.arg('digestId') if known else ''}


@route('GET', r'/api/mobile/digest/1\.0/listCollection')
def collection(request):
    # the signed-in user's collected articles
    mine = account(request)
    if mine is None:
        return 403, {'error': 'invalid token'}
    return listing(request, [d for d in load('digests.json') if d['id'] in mine['collection']])


@route('POST', r'/api/mobile/digest/1\.0/collection/(add|remove)')
def edit_collection(request, action):
    # digestIds (comma-separated) join or leave the signed-in user's collection ("0" when done)
    mine = account(request)
    if mine is None:
        return 403, '1'
    for digest_id in filter(None, request.arg('digestIds', '').split(',')):
        if action == 'add' and int(digest_id) not in mine['collection']:
            mine['collection'].append(int(digest_id))
        elif action == 'remove' and int(digest_id) in mine['collection']:
            mine['collection'].remove(int(digest_id))
    return 200, '0'


@route('PUT', r'/api/mobile/digest/1\.0/user/categories')
def subscribe_categories(request):
    # ids (comma-separated) become the signed-in user's digest categories, which accounts.py serves ("0" when done)
    user = request.user
    if not user:
        return 403, '1'
    user['digestCategories'] = [int(i) for i in request.arg('ids', '').split(',') if i]
    return 200, '0'
