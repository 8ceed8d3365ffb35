"""The calls of the product detail pages (BookDetailActivity, MediaDetailActivity, BookDetailTask2, CommentApi): a
product's detail from its store, the books readers also like, the other issues of its magazine series, the magazine's
subscription programs, the public highlights of a book, the comments and ratings (kept in data/comments.json; what
users post is kept for the run) and collecting a product (My favorites). Any signed-in user may comment and rate."""
import time

from routes.browse import published_ms
from routes.library import lending
from routes.media import media_of
from server import STORES, book_by_id, book_detail, books_of, load, query_result, route

# the detail fields of books.json that BookDetailBean reads as they stand
DETAIL_KEYS = ('fileType', 'documentId', 'language', 'languageDesc', 'totalPage', 'publishDate', 'toc', 'keywords',
               'tryfrom', 'tryto', 'triable', 'magazineId', 'mediaId', 'mediaType', 'playTime', 'abstract', 'direction')


def user_id(user):
    return user and user['userId']


def ratings_of(product_id):
    return [r['value'] for r in load('comments.json')['ratings'] if r['productId'] == product_id]


def rating_avg(values):
    return '%.1f' % (sum(values) / len(values)) if values else ''


def detail_of(b):
    """BookDetailBean: the book as lists show it, with its detail fields and its readers' rating."""
    detail = book_detail(b)
    detail.update({k: b[k] for k in DETAIL_KEYS if k in b})
    if detail.get('fileType') == 'picture':  # a picture book is read as JPG pages, as a PDF is (startPreview's "pdf")
        detail['fileType'] = 'pdf'
    for price in ('price', 'paperPrice'):  # a product without such a price has none (the beans parse what is given)
        if not b[price]:
            del detail[price]
    detail['ownerId'] = load('browse.json')['publishers'].get(b['publisher'], '')  # the publisher's page (routes/browse.py)
    detail['allowTrack'] = bool(detail['ownerId'])
    media = load('media.json').get(b['id'])  # a media product's trial and tracks (routes/media.py)
    if media:
        detail.update(triable=media['tryable'], chargeable=media['chargeable'], tryfrom=media['tryfrom'], tryto=media['tryto'],
                      detail=[{'mediaId': int(t['mediaid']), 'title': t['title'], 'playTime': t['playtime'], 'sequence': t['sequence'],
                               'triable': t['cantry'], 'chargeable': media['chargeable'], 'coverUrl': ''} for t in media.get('detail', [])])
    values = ratings_of(b['id'])
    detail.update({'rating': rating_avg(values) or '0', 'ratingCount': str(len(values)), 'magazineProgram': b['type'] == '4'})
    return detail


def product_by_id(product_id):
    """A product of books.json, or an album's track (media.json) as a product of its own (type 6) of the album's store."""
    album_id, media, track = media_of(product_id)
    if not track:
        return book_by_id(product_id)
    return dict(book_by_id(album_id), id=product_id, type='6', title=track['title'], playTime=track['playtime'], mediaId=product_id,
                triable=track['cantry'], tryfrom=media['tryfrom'], tryto=media['tryto'])


def store_book(store, product_id, media_only=False):
    """A product of the store (the media call answers only media, types 6 and 7)."""
    b = product_by_id(product_id)
    if b and b['store'] == STORES[store] and (b['type'] in ('6', '7') or not media_only):
        return 200, detail_of(b)
    return 404, {'error': 'no such product: ' + product_id}


@route('GET', r'/api/mobile/(prisaria/3\.0|retail/4\.0|library/3\.0)/book/(\d+)')
def book(request, store, product_id):
    # a library's book tells the member its copies left, loan and reservation (routes/library.py)
    answer = store_book(store, product_id)
    if store == 'library/3.0' and answer[0] == 200:
        answer[1].update(lending(request, product_id))
    return answer


@route('GET', r'/api/mobile/(prisaria/3\.0)/media/(\d+)')
def media(request, store, product_id):
    return store_book(store, product_id, True)


@route('GET', r'/api/mobile/(prisaria/3\.0|retail/4\.0)/book/(\d+)/like')
def likes(request, store, product_id):
    # QueryResultBean: the store's other products that share the product's top category or author, adult titles last
    b = product_by_id(product_id)
    if not b:
        return 404, {'error': 'no such product: ' + product_id}
    related = [o for o in books_of(STORES[store]) if o['id'] != b['id'] and (o['author'] == b['author'] or (
        o['categoryPath'][:1] == b['categoryPath'][:1]))]
    kind = request.query.get('producttype')  # B keeps e-books and magazines, M keeps media (types 6 and 7)
    if kind in ('B', 'M'):
        related = [o for o in related if (o['type'] in ('6', '7')) == (kind == 'M')]
    related.sort(key=lambda o: o['porn'])
    return 200, query_result(STORES[store], related, request.query)


@route('GET', r'/api/mobile/(prisaria/3\.0|retail/4\.0|library/3\.0)/book/magazine-series')
def series_issues(request, store):
    # QueryResultBean: the issues of the magazine series in the store
    series = request.query.get('magazineSeries', '')
    issues = [b for b in books_of(STORES[store]) if series and b['series'] == series]
    answer = query_result(STORES[store], issues, request.query)
    for issue in answer['data']:  # the newspaper lists group the issues by their publish date, in epoch ms
        issue['publishDate'] = published_ms(book_by_id(issue['productId']))
    return 200, answer


@route('GET', r'/api/mobile/retail/4\.0/magazine/(\d+)/program')
def magazine_programs(request, magazine_id):
    # QueryResultBean: the magazine's subscription programs (retail products of type 4 of that magazine)
    programs = [b for b in books_of('retail') if b['type'] == '4' and b.get('magazineId') == magazine_id]
    return 200, query_result('retail', programs, request.query)


@route('GET', r'/api/mobile/highlight/user/highlight/(\d+)/list')
def highlights(request, product_id):
    # BookHighLightListResultBean: the readers' shared highlights of the book, one page of them
    shared = [h for h in load('comments.json').get('highlights', []) if h['publicationId'] == int(product_id)]
    start = int(request.query.get('start') or 0)
    shown = shared[start:start + int(request.query.get('offset') or 100)]
    return 200, {'data': shown, 'total': len(shared)}


def comment_of(c, me):
    return {'id': c['id'], 'userId': c['userId'], 'nickname': c['nickname'], 'message': c['message'],
            'picture': '', 'imageUrl': c.get('imageUrl'), 'dateline': c['dateline'], 'privateType': c['privateType'],
            'visible': c['privateType'] == 'PUBLIC' or c['userId'] == me, 'hide': False,
            'goodCount': len(c['likes']), 'rating': me in c['likes']}


@route('GET', r'/api/mobile/comment/1\.0/getComments/(\d+)')
def comments(request, product_id):
    # CommentAPIModel: the product's comments, newest first, each with its answers, and its readers' rating
    me = user_id(request.user) or ''
    data = load('comments.json')
    mine = [c for c in data['comments'] if c['productId'] == product_id]
    top = []
    for c in sorted((c for c in mine if not c['parentId']), key=lambda c: c['dateline'], reverse=True):
        model = comment_of(c, me)
        model['answers'] = [comment_of(a, me) for a in mine if a['parentId'] == c['id']]
        top.append(model)
    values = ratings_of(product_id)
    b = product_by_id(product_id)
    return 200, {'isComment': bool(b) and b['type'] != '4', 'replyAble': bool(me), 'currentUserId': me,
                 'currentUserNickname': (request.user or {}).get('nickname', ''), 'size': len(top), 'comments': top, 'ratingCount': len(values), 'ratingSum': sum(values), 'ratingAvg': rating_avg(values)}


@route('POST', r'/api/mobile/comment/1\.0/addComment')
def add_comment(request):
    # the user's comment (or answer, with parentId) on the product: "0" when kept, "1" when refused
    user, message = request.user, request.form.get('message', '').strip()
    product_id = request.form.get('productId', '')
    if not user or not message or not book_by_id(product_id):
        return 200, '1'
    data = load('comments.json')
    data['comments'].append({
        'id': str(max(int(c['id']) for c in data['comments']) + 1), 'productId': product_id, 'parentId': request.form.get('parentId', ''),
        'userId': user_id(user), 'nickname': user['nickname'], 'message': message,
        'imageUrl': '' if 'file' in request.files else None, 'dateline': time.strftime('%Y/%m/%d %H:%M'),
        'privateType': 'PUBLIC', 'likes': []})
    return 200, '0'


@route('POST', r'/api/mobile/retail/4\.0/product/(\d+)/rating')
def rate_product(request, product_id):
    # the user's stars (1-5) for the product; a later rating replaces the user's earlier one
    user, value = request.user, request.form.get('value', '')
    if not user or not value.isdigit() or not 1 <= int(value) <= 5 or not book_by_id(product_id):
        return 400, {'error': 'invalid rating'}
    ratings = load('comments.json')['ratings']
    ratings[:] = [r for r in ratings if not (r['productId'] == product_id and r['userId'] == user_id(user))]
    ratings.append({'productId': product_id, 'userId': user_id(user), 'value': int(value)})
    return 200, '0'


@route('POST', r'/api/mobile/comment/1\.0/rating')
def like_comment(request):
    # the user likes a comment, or takes the like back: the comment's like count after it
    user = request.user
    comment = next((c for c in load('comments.json')['comments'] if c['id'] == request.arg('commentId')), None)
    if not user or not comment:
        return 200, '-1'
    me = user_id(user)
    comment['likes'].remove(me) if me in comment['likes'] else comment['likes'].append(me)
    return 200, str(len(comment['likes']))


@route('DELETE', r'/api/mobile/comment/1\.0/remove/(\d+)')
def remove_comment(request, comment_id):
    # removes the user's own comment with its answers: "0", or "1" when it is not the user's
    data, me = load('comments.json'), user_id(request.user)
    comment = next((c for c in data['comments'] if c['id'] == comment_id), None)
    if not me or not comment or comment['userId'] != me:
        return 200, '1'
    data['comments'][:] = [c for c in data['comments'] if comment_id not in (c['id'], c['parentId'])]
    return 200, '0'


@route('POST', r'/api/mobile/retail/4\.0/track/product/add')
def collect(request):
    # the user collects a product (My favorites, the tracked products of routes/accounts.py): "0", or "1" when it cannot be
    user, product_id = request.user, request.form.get('productId', '')
    if not user or not book_by_id(product_id):
        return 200, '1'
    if product_id not in user['tracked']:
        user['tracked'].append(product_id)
    return 200, '0'


@route('DELETE', r'/api/mobile/retail/4\.0/track/product/delete')
def uncollect(request):
    user, product_id = request.user, request.query.get('productId', '')
    if not user or product_id not in user['tracked']:
        return 200, '1'
    user['tracked'].remove(product_id)
    return 200, '0'
