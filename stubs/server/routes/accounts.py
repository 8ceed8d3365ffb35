"""The calls of signing in and out (PubuLoginActivity's LoginRunnable, AccountManager's login, token, profile and
logout steps): the login, the access token of the session it starts, the profile, stored value, tracked products,
buffet permissions, device blacklist, the user's library and digest categories, and the device unbinding of the
sign-out. Each token-carrying call finds its user by the token; without a known one it gets 403 (signed out).
Also the login screen's registration (PubuRegistrationTask: nickname and e-mail checks, the new account, kept for the
run) and its forgotten-password request (TaskDispatcher kind 2; no mail is sent here)."""
import re
import secrets
import time
from datetime import datetime
from urllib.parse import unquote, unquote_plus

from server import book_by_id, load, route

SIGNED_OUT = 403, {'error': 'invalid token'}


@route('POST', r'/api/mobile/login')
def login(request):
    # a bare integer: 0 signed in (the reply starts the session), 1 no such account and password;
    # an appId (a library's login) signs in only a reader of that library
    name, password, app_id = request.arg('name'), request.arg('pass'), request.arg('appId')
    user = next((u for u in load('users.json') if u['account'] == name and u['password'] == password), None)
    if user is None or app_id and user['library'] != app_id:
        return 200, '1'
    request.start_session(user)
    return 200, '0'


@route('GET', r'/api/mobile/3\.0/access-token')
def access_token(request):
    # AccessTokenBean of the session's user: the user's token, valid for one day from now (ms)
    user = request.user
    if not user:
        return SIGNED_OUT
    return 200, {'token': user['token'], 'validTime': str(int((time.time() + 86400) * 1000))}


@route('GET', r'/api/mobile/3\.0/profile')
def profile(request):
    # ProfileBean
    user = request.user
    if not user:
        return SIGNED_OUT
    return 200, {'userId': user['userId'], 'account': user['account'], 'nickname': user['nickname'],
                 'icon': user['icon'], 'mailTo': user['account']}


@route('GET', r'/api/mobile/profile/1\.0/storedvalue')
def stored_value(request):
    user = request.user
    return (200, {'storedvalue': user['storedValue']}) if user else SIGNED_OUT


@route('GET', r'/api/mobile/retail/4\.0/track/product/get')
def tracked_products(request):
    # a JSON list of CollectionItemDetail: the books the user tracks, in the order tracked
    user = request.user
    if not user:
        return SIGNED_OUT
    books = [b for b in map(book_by_id, user['tracked']) if b]
    return 200, [{'productId': b['id'], 'title': b['title'], 'author': b['author'], 'type': b['type'],
                  'price': b['price'], 'paperBookPrice': b['paperPrice'], 'magazineId': '', 'ownerId': '',
                  'categoryId': b['categoryPath'][-1] if b['categoryPath'] else '', 'keywords': '',
                  'coverImageUrl': '', 'largeCoverImageUrl': '', 'isCollection': True} for b in books]


@route('GET', r'/api/mobile/prisaria/3\.0/allPermissions')
def all_permissions(request):
    # PermissionListBean: the user's buffet permissions that have not ended, and the end of the last one held
    user = request.user
    if not user:
        return SIGNED_OUT
    now = datetime.now().strftime('%Y/%m/%d %H:%M')
    current = [p for p in user['permissions'] if p['end'] >= now]
    return 200, {'count': str(len(current)), 'data': current,
                 'prisariaLastTime': max((p['end'] for p in user['permissions']), default='')}


@route('GET', r'/mobile/device/3\.0/checkBlacklist/')
def check_blacklist(request):
    # plain true / false: whether the device is on the blacklist of the action (ALL_DENY, PERMISSION_DENY, ADD_WATERMARK)
    if not request.user:
        return SIGNED_OUT
    listed = request.query.get('deviceId') in load('accounts-blacklist.json').get(request.query.get('action'), [])
    return 200, 'true' if listed else 'false'


@route('GET', r'/api/mobile/library/3\.0/name')
def library_name(request):
    # LibraryDetail of the user's library (libraries.json); an empty body when the user belongs to none
    user = request.user
    if not user:
        return SIGNED_OUT
    if not user['library']:
        return 200, ''
    return 200, next(l for l in load('libraries.json') if l['id'] == user['library'])


@route('GET', r'/api/mobile/digest/1\.0/user/categories')
def digest_user_categories(request):
    # DigestCategoryList: the digest categories the user chose
    user = request.user
    if not user:
        return SIGNED_OUT
    chosen = [c for c in load('digest-categories.json') if c['id'] in user['digestCategories']]
    return 200, {'count': len(chosen), 'data': chosen}


@route('DELETE', r'/api/mobile/device/3\.0/binding/([^/]+)')
def unbind_device(request, device_id):
    # removes the user's binding of the device (of the given type): "0" removed, "10" no such binding
    user = request.user
    if not user:
        return SIGNED_OUT
    kept = [d for d in user['devices'] if (d['deviceId'], d['type']) != (unquote(device_id), request.query.get('type'))]
    if len(kept) == len(user['devices']):
        return 200, '10'
    user['devices'] = kept
    return 200, '0'


def nickname_status(nickname):
    # "2" free, "1" empty or another user's
    return '1' if not nickname or any(u['nickname'] == nickname for u in load('users.json')) else '2'


def email_status(email):
    # "2" free, "3" an account's already, "1" not an e-mail address
    if not re.fullmatch(r'[^@\s]+@[^@\s]+\.[^@\s]+', email or ''):
        return '1'
    return '3' if any(u['account'].lower() == email.lower() for u in load('users.json')) else '2'


@route('GET', r'/api/mobile/3\.0/nickname/available')
def nickname_available(request):
    return 200, nickname_status(request.query.get('nickname'))


@route('GET', r'/api/mobile/3\.0/email/available')
def email_available(request):
    return 200, email_status(request.query.get('email'))


@route('POST', r'/api/mobile/3\.0/register')
def register(request):
    # "0" registered (the account signs in at once), "1" the e-mail is not one or the password not 6-20 characters,
    # "3" the e-mail or the nickname is taken. ApiService.registerAccount percent-encodes the account's special
    # characters and URL-encodes password and nickname before the form encodes them all again.
    account = unquote(request.arg('account', ''))
    password, nickname = unquote_plus(request.arg('password', '')), unquote_plus(request.arg('nickname', ''))
    status = email_status(account)
    if status == '1' or not 6 <= len(password) <= 20 or not nickname:
        return 200, '1'
    if status == '3' or nickname_status(nickname) == '1':
        return 200, '3'
    users = load('users.json')
    user_id = str(max(int(u['userId']) for u in users) + 1)
    users.append({'account': account, 'password': password, 'token': secrets.token_hex(16),
                  'userId': user_id, 'nickname': nickname, 'icon': user_id,
                  'storedValue': 0, 'permissions': [], 'lastPermission': {'days': 0, 'end': '', 'name': '', 'type': ''},
                  'library': None, 'tracked': [], 'digestCategories': [], 'devices': [], 'maxDevices': 2})
    return 200, '0'


@route('POST', r'/api/mobile/3\.0/user/forgotPassword')
def forgot_password(request):
    # plain true / false: whether the e-mail is an account's (the reset mail would go to it)
    return 200, 'true' if email_status(request.arg('email')) == '3' else 'false'
